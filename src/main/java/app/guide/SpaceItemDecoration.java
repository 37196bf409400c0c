/*
 * Adds equal left and right spacing, plus bottom spacing, around every RecyclerView item, with
 * both values read from the divider_0 dimension resource.
 */
package app.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Left at 0 by the two-argument constructor, so items decorated by that constructor get no
     * bottom gap.
     */
    private int verticalSpacing;
    private int horizontalSpacing;

    public SpaceItemDecoration(Context context, int spanCount) {
        horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.divider_0);
    }

    public SpaceItemDecoration(Context context) {
        horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.divider_0);
        verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.divider_0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both sides get the full value, so two adjacent items end up twice horizontalSpacing
        // apart.
        outRect.right = outRect.left = horizontalSpacing; // 设置左右的间距
        outRect.bottom = verticalSpacing; // 设置下部的间隙
    }
}
