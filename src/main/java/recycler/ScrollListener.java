package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Load-more trigger: onScrolled() is called on each downward scroll that shows the list's last item.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onScrolled();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // dy > 0 skips upward scrolls and the dy = 0 call after layout. Grid managers pass the
        // check too, since they extend LinearLayoutManager. An empty list gives -1 >= -1 and also
        // fires.
        if (dy > 0 && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Fires on every downward scroll at the end, so the callback must ignore repeats while
            // a load is pending.
            onScrolled();
        }
    }
}
