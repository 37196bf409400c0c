/*
 * Binds a single PlaceholderModel item to a view that holds three horizontal DmRecyclerView rows,
 * each filled with thirteen NamedItem entries pairing an icon with a fixed caption. The bound item
 * carries no data; all content is built inside onBindViewHolder. The three rows share the same
 * thirteen icon and caption pairs, and each list starts at a different point and wraps around: row
 * one at icon1, row two at icon5, row three at icon10. Each row gets its own GuideItemAdapter and
 * its own layout manager.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.widgets.DmRecyclerView;

import app.guide.GuideItemAdapter;

import java.util.ArrayList;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

public class GuideAdapter extends ItemViewBinder<PlaceholderModel, GuideAdapter.GuideHolder> {
    @Override
    public void onBindViewHolder(@NonNull GuideHolder holder, @NonNull PlaceholderModel dataSource) {
        // The item view's context is used only to build the three layout managers.
        final Context context = holder.itemView.getContext();
        // Row one runs from icon1 to icon13 in order.
        ArrayList<NamedItem> list1 = new ArrayList<>();
        list1.add(new NamedItem(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        list1.add(new NamedItem(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        list1.add(new NamedItem(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        list1.add(new NamedItem(R.mipmap.guide3_icon4, "真能看到我家啊"));
        list1.add(new NamedItem(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        list1.add(new NamedItem(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        list1.add(new NamedItem(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        list1.add(new NamedItem(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        list1.add(new NamedItem(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        list1.add(new NamedItem(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        list1.add(new NamedItem(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        list1.add(new NamedItem(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        list1.add(new NamedItem(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        // New lists and adapters are created on every bind, so a rebind replaces whatever the rows
        // showed before.
        GuideItemAdapter guideAdapter1 = new GuideItemAdapter(list1);
        // A horizontal, non-reversed LinearLayoutManager lays the row out left to right, so it
        // scrolls sideways.
        GuideHolder.getList1View(holder).setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        GuideHolder.getList1View(holder).setAdapter(guideAdapter1);
        // With nested scrolling off, the inner row does not dispatch its scroll events to an
        // enclosing scrolling parent.
        GuideHolder.getList1View(holder).setNestedScrollingEnabled(false);
        // Row two is the same set rotated by four: icon5 to icon13, then icon1 to icon4.
        ArrayList<NamedItem> list2 = new ArrayList<>();
        list2.add(new NamedItem(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        list2.add(new NamedItem(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        list2.add(new NamedItem(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        list2.add(new NamedItem(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        list2.add(new NamedItem(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        list2.add(new NamedItem(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        list2.add(new NamedItem(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        list2.add(new NamedItem(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        list2.add(new NamedItem(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        list2.add(new NamedItem(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        list2.add(new NamedItem(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        list2.add(new NamedItem(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        list2.add(new NamedItem(R.mipmap.guide3_icon4, "真能看到我家啊"));
        GuideItemAdapter guideAdapter2 = new GuideItemAdapter(list2);
        GuideHolder.getList2View(holder).setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        GuideHolder.getList2View(holder).setAdapter(guideAdapter2);
        GuideHolder.getList2View(holder).setNestedScrollingEnabled(false);
        // Row three is rotated by nine: icon10 to icon13, then icon1 to icon9.
        ArrayList<NamedItem> list3 = new ArrayList<>();
        list3.add(new NamedItem(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        list3.add(new NamedItem(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        list3.add(new NamedItem(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        list3.add(new NamedItem(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        list3.add(new NamedItem(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        list3.add(new NamedItem(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        list3.add(new NamedItem(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        list3.add(new NamedItem(R.mipmap.guide3_icon4, "真能看到我家啊"));
        list3.add(new NamedItem(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        list3.add(new NamedItem(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        list3.add(new NamedItem(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        list3.add(new NamedItem(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        list3.add(new NamedItem(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        GuideItemAdapter guideAdapter3 = new GuideItemAdapter(list3);
        GuideHolder.getList3View(holder).setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        GuideHolder.getList3View(holder).setAdapter(guideAdapter3);
        GuideHolder.getList3View(holder).setNestedScrollingEnabled(false);
    }

    @Override
    @NonNull
    public GuideHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflated layout has to contain list1, list2 and list3; if one is missing, the
        // holder's field is null and binding throws when it sets the layout manager.
        final View root = inflater.inflate(
                R.layout.layout_vip_pay_dm,
                parent, false);
        return new GuideHolder(root);
    }

    public static class GuideHolder extends RecyclerView.ViewHolder {
        private DmRecyclerView list1View;
        private DmRecyclerView list2View;
        private DmRecyclerView list3View;

        /**
         * The three rows are found once here, and the static getters below only return them.
         */
        public GuideHolder(View itemView) {
            super(itemView);
            list1View = itemView.findViewById(R.id.list1);
            list2View = itemView.findViewById(R.id.list2);
            list3View = itemView.findViewById(R.id.list3);
        }

        public static DmRecyclerView getList1View(GuideHolder holder) {
            return holder.list1View;
        }
        public static DmRecyclerView getList2View(GuideHolder holder) {
            return holder.list2View;
        }
        public static DmRecyclerView getList3View(GuideHolder holder) {
            return holder.list3View;
        }
    }
}
