/*
 * Draws a divider bar beside every visible RecyclerView child and reserves room for it under each
 * item. The constructor picks the look: the theme's list divider, a drawable resource, or a filled
 * Paint of a given colour. The orientation chooses which drawing pass onDraw runs. drawHorizontal
 * lays a bar below each child across the padded width, and drawVertical lays a bar to the right of
 * each child across the padded height. Offsets and drawing both read dividerSize, so that one
 * value sets both the reserved gap and the bar thickness.
 */
package app.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

 public class DividerItemDecoration extends RecyclerView.ItemDecoration {

     /**
      * A single-attribute array, so obtainStyledAttributes returns the theme's list divider at
      * index 0.
      */
     private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
     private static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
     private Drawable divider;
     private int orientation;
     /**
      * Thickness in pixels; it stays 1 for the theme-only constructor unless another constructor
      * overwrites it.
      */
     private int dividerSize = 1;
     private Paint paint;

     /*
     ---------------------------------------------------------------    Constructor definitions    -----------------------------------------------------------------
      */
     public DividerItemDecoration(Context context, int orientation) {
         // Only the two LinearLayoutManager constants are accepted; any other int throws here
         // before any state is set.
         if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
             throw new IllegalArgumentException("Please input the correct parameters!");
         }
         this.orientation = orientation;

         //get divider available in current theme
         TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
         divider = typedArray.getDrawable(0);
         // The TypedArray is released right after reading, while the drawable stays held in
         // divider.
         typedArray.recycle();
     }

     /*
     使用 drawable 资源作为分割线 => 传入 drawable 资源 id
      */
     public DividerItemDecoration(Context context, int orientation, int drawableId) {
         this(context, orientation);
         divider = ContextCompat.getDrawable(context, drawableId);
         // The thickness follows the drawable's own height.
         dividerSize = divider.getIntrinsicHeight();
     }

     /*
    使用自定义的 Paint 作为分割线
     */
     public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
         // Chaining still loads the theme divider, so both that drawable and the paint rectangle
         // are drawn, with the paint last over the same bounds.
         this(context, orientation);
         this.dividerSize = dividerSize;
         paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setColor(dividerColor);
         paint.setStyle(Paint.Style.FILL);
     }

     //绘制横向 item 分割线
     private void drawHorizontal(Canvas canvas, RecyclerView parent) {
         final int left = parent.getPaddingLeft();
         final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
         final int childSize = parent.getChildCount();
         for (int i = 0; i < childSize; i++) {
             final View child = parent.getChildAt(i);
             final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
             // The bar starts just past the child's bottom margin: a child ending at y 200 with
             // margin 8 and dividerSize 1 gets top 208 and bottom 209.
             final int top = child.getBottom() + layoutParams.bottomMargin;
             final int bottom = top + dividerSize;
             if (null != divider) {
                 divider.setBounds(left, top, right, bottom);
                 divider.draw(canvas);
             }
             if (null != paint) {
                 canvas.drawRect(left, top, right, bottom, paint);
             }
         }
     }

     //绘制纵向 item 分割线
     private void drawVertical(Canvas canvas, RecyclerView parent) {
         final int top = parent.getPaddingTop();
         final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
         final int childSize = parent.getChildCount();
         for (int i = 0; i < childSize; i++) {
             final View child = parent.getChildAt(i);
             final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
             // Same trace on the x axis: a child ending at x 300 with right margin 8 gets a bar
             // from 308 to 308 plus dividerSize.
             final int left = child.getRight() + layoutParams.rightMargin;
             final int right = left + dividerSize;
             if (null != divider) {
                 divider.setBounds(left, top, right, bottom);
                 divider.draw(canvas);
             }
             if (null != paint) {
                 canvas.drawRect(left, top, right, bottom, paint);
             }
         }
     }


     @Override
     public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         super.getItemOffsets(outRect, view, parent, state);
         // Only the bottom edge is reserved, for either orientation; left, top and right stay 0.
         outRect.set(0, 0, 0, dividerSize);
     }

     @Override
     public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
         super.onDraw(c, parent, state);
         // VERTICAL_LIST leads to drawVertical's side bars; anything else, which the constructor
         // limits to HORIZONTAL, leads to drawHorizontal's bottom bars.
         if (orientation == VERTICAL_LIST) {
             drawVertical(c, parent);
         } else {
             drawHorizontal(c, parent);
         }
     }
}
