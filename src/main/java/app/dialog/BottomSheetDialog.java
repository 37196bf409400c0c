/*
 * Shows dialog content inside a bottom sheet: each setContentView call goes through wrapContent,
 * which places the view in a sheet frame inside a library-inflated container that is built once
 * and carries a BottomSheetBehavior. Three paths lead to cancel(): a tap outside the sheet, the
 * accessibility dismiss action, and the behavior reporting STATE_HIDDEN, for example after a swipe
 * down. With dismissWithAnimation set, cancel() first slides the sheet out and the resulting state
 * change cancels for real. The cancelable flag is mirrored into the behavior's hideable setting.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialog extends AppCompatDialog {

    //底部“抽屉”行为控制器
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Root view of the dialog, inflated on first need by ensureContainer and handed to
     * super.setContentView by every wrapContent call.
     */
    private FrameLayout container;

    /**
     * The touch, accessibility and behavior code all read this field directly. setCancelable
     * forwards changes to behavior.setHideable once the behavior exists.
     */
    public boolean cancelable = true;

    /**
     * Starts true and is replaced on first read by the theme's windowCloseOnTouchOutside value,
     * unless setCanceledOnTouchOutside has already stored an explicit value.
     */
    private boolean canceledOnTouchOutside = true;

    private boolean attrLoaded;

    public boolean dismissWithAnimation;

    /**
     * Registered on the behavior by ensureContainer; removeBottomSheetCallback detaches it, and
     * BottomSheetDialogFragment does so before installing its own callback.
     */
    @NonNull
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        BottomSheetDialog.this.cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    public BottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // The theme is resolved before the superclass applies it; the title feature is then
        // dropped, which the window only allows before content is added.
        super(context, resolveTheme(context, theme));
        // 不显示标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BottomSheetDialog(@NonNull Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.cancelable = cancelable;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // All three overloads funnel into wrapContent; a layout id is inflated there, while a view
        // passed directly is used as given with layout id 0.
        super.setContentView(wrapContent(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(0, view, params));
    }

    /**
     * 解析BottomSheetDialog的主题
     */
    private static int resolveTheme(@NonNull Context context, int theme) {
        // Only a 0 theme is resolved; any non-zero id passes through unchanged. If the current
        // theme lacks bottomSheetDialogTheme, the library's light bottom-sheet style is used.
        if (theme == 0) {
            // No theme given, resolve it from the current theme attributes.
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                theme = outValue.resourceId;
            } else {
                theme = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return theme;
    }

    private FrameLayout ensureContainer() {
        if (container == null) {
            //container是根布局
            container = (FrameLayout) View.inflate(getContext(), R.layout.design_bottom_sheet_dialog,
                    null);
            // The behavior is created from the sheet frame inside the container, so both come into
            // being together and getBehavior can rely on ensureContainer to supply it.
            behavior = BottomSheetBehavior.from(container.findViewById(R.id.design_bottom_sheet));
            behavior.setBottomSheetCallback(bottomSheetCallback);
            // Applies a setCancelable value given before the container existed.
            behavior.setHideable(cancelable);
        }
        return container;
    }

    private View wrapContent(int layoutResId, @Nullable View view,
                             @Nullable ViewGroup.LayoutParams params) {
        ensureContainer();
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            // Inflating against the coordinator lets the layout's root attributes produce layout
            // params, while false keeps the view unattached until it is added to the sheet below.
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
        // Earlier content is removed, so each call replaces what the sheet shows.
        bottomSheet.removeAllViews();
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        //BottomSheetDialog除了bottomSheet部分，其它区域点击时取消Dialog显示
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside taps cancel only when all three hold: the dialog is cancelable, it is
                // showing, and outside cancel is allowed by setCanceledOnTouchOutside or the
                // theme.
                if (cancelable && isShowing() && isCanceledOnTouchOutsideAllowed()) {
                    BottomSheetDialog.this.cancel();
                }
            }
        });
        // 无障碍服务：可取消时提供dismiss操作
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The field is read each time a node is built, so a later setCancelable shows up
                // in the next node.
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // 消费bottomSheet上的触摸事件，避免传到外部区域
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return container;
    }

    @Override
    public void cancel() {
        // getBehavior builds the container if needed, so cancel works even before any content is
        // set.
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // With dismissWithAnimation set, the first cancel passes STATE_HIDDEN to setState instead of
        // closing. bottomSheetCallback calls cancel() again on STATE_HIDDEN, and that call reaches
        // super.cancel() once getState() reports STATE_HIDDEN.
        if (dismissWithAnimation && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.cancel();
        }
    }

    @NonNull
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        if (behavior == null) {
            // The content hasn't been set, so the behavior doesn't exist yet. Let's create it.
            ensureContainer();
        }
        return behavior;
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public void removeBottomSheetCallback() {
        behavior.setBottomSheetCallback(null);
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    public boolean isCanceledOnTouchOutsideAllowed() {
        if (!attrLoaded) {
            // The attribute is read from the dialog's context theme with true as the default when
            // absent, and the TypedArray is recycled right away.
            TypedArray a =
                    getContext()
                            .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            attrLoaded = true;
        }
        return canceledOnTouchOutside;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // These window flags exist only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Filling the screen lets the container span the whole window instead of only the
            // sheet's size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sheet left hidden, for example by an animated cancel before the dialog is shown again,
        // is returned to collapsed so it is visible on reshow.
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Unchanged values skip the work; a behavior created later picks the value up in
        // ensureContainer.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(final boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling outside cancel also forces cancelable to true, since the outside tap handler
        // checks both; turning it off leaves cancelable as it was.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        // Marking attrLoaded stops the theme attribute from later overwriting this explicit
        // choice.
        attrLoaded = true;
    }
}
