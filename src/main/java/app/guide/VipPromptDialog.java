/*
 * Shows a dialog with close and submit controls above a three-column grid of sights. In onCreate
 * the list is parsed from a JSON string held in the code, so building it needs no request, and
 * each entry becomes a ContactInfo2 handed to GuideAdapter2. Both controls dismiss the dialog and
 * then report "close" or "submit" to the listener given at construction.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.GuideAdapter2;
import app.adapter.ContactInfo2;

/**
 * Guide dialog showing a grid of sights built from an embedded JSON list.
 */
public class VipPromptDialog extends Dialog {
    private Context context;
    private View submitButton;
    private RecyclerView recyclerView;
    private ImageView closeButton;

    private PromptListener listener;

    public VipPromptDialog(Context context, PromptListener listener) {
        super(context, R.style.dialogAnimation__min__max);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Static accessor that the click handlers use to reach this dialog's listener.
     */
    public static PromptListener getListener(VipPromptDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_1);

        submitButton = findViewById(R.id.submit);
        closeButton = findViewById(R.id.close_btn);
        recyclerView = findViewById(R.id.list);

        // The close control is an ImageView, but it follows the same dismiss-then-notify order as
        // submit.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getListener(VipPromptDialog.this).onAction("close");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getListener(VipPromptDialog.this).onAction("submit");
            }
        });

        // The list starts empty. If parsing fails, the grid still gets an adapter, holding
        // whatever entries were added before the failure.
        ArrayList<ContactInfo2> sightList = new ArrayList<>();
        try {
            // Expected shape: data.info is an array of objects with title, url and thumbnail
            // strings. The code, message and alert fields are never read.
            JSONObject obj = new JSONObject("{\n" +
                    "        \"code\":200,\n" +
                    "            \"message\":\"success\",\n" +
                    "            \"data\":{\n" +
                    "        \"info\":[\n" +
                    "        {\n" +
                    "            \"title\":\"毛泽东故居\",\n" +
                    "                \"url\":\"https://www.quanjingke.com/jq/llqd/994/41\",\n" +
                    "                \"thumbnail\":\"http://media-host.example/ssy/img/jingqu/tan/1.png\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\":\"天安门\",\n" +
                    "                \"url\":\"https://www.quanjingke.com/jq/llqd/484/41\",\n" +
                    "                \"thumbnail\":\"http://media-host.example/ssy/img/jingqu/tan/2.png\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\":\"故宫\",\n" +
                    "                \"url\":\"https://www.quanjingke.com/jq/llqd/138/41\",\n" +
                    "                \"thumbnail\":\"http://media-host.example/ssy/img/jingqu/tan/3.png\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\":\"兵马俑\",\n" +
                    "                \"url\":\"https://www.quanjingke.com/jq/llqd/1249/41\",\n" +
                    "                \"thumbnail\":\"http://media-host.example/ssy/img/jingqu/tan/兵马俑.png\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\":\"拙政园\",\n" +
                    "                \"url\":\"https://www.quanjingke.com/jq/llqd/2036/41\",\n" +
                    "                \"thumbnail\":\"http://media-host.example/ssy/img/jingqu/tan/拙政园.png\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\":\"东方明珠\",\n" +
                    "                \"url\":\"https://www.quanjingke.com/jq/llqd/103/41\",\n" +
                    "                \"thumbnail\":\"http://media-host.example/ssy/img/jingqu/tan/6.png\"\n" +
                    "        }\n" +
                    "        ],\n" +
                    "        \"alert\":\"1\"\n" +
                    "    }\n" +
                    "    }");
            // getJSONObject, getJSONArray and getString throw JSONException when a key is missing
            // or has the wrong type, and the catch below handles that.
            JSONArray sights = obj.getJSONObject("data").getJSONArray("info");
            for (int i = 0; i < sights.length(); i++) {
                JSONObject entry = sights.getJSONObject(i);
                String title = entry.getString("title");
                String url = entry.getString("url");
                String thumbnail = entry.getString("thumbnail");

                ContactInfo2 sight = new ContactInfo2();
                // Field mapping: the title goes to title, the thumbnail address to detail and the
                // page url to subtitle. Code reading these objects must therefore find the
                // thumbnail in detail and the url in subtitle.
                sight.setTitle(title);
                sight.setDetail(thumbnail);
                sight.setSubtitle(url);

                sightList.add(sight);
            }
        } catch (Exception e) {
            // The failure is only logged, and onCreate carries on to set up the grid.
            e.printStackTrace();
        }

        GuideAdapter2 adapter = new GuideAdapter2(sightList);
        // Three columns, so the six embedded entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        recyclerView.setAdapter(adapter);
        // The grid does not take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);


    }

    /**
     * Receives the action string "close" or "submit".
     */
    public interface PromptListener {
        void onAction(String action);
    }

}
