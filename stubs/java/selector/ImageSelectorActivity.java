// Stand-in for the ImageSelector library's picker screen (ImageSelectorActivity): lists the image
// files in the device's pictures folder. Single mode answers the tapped image at once; otherwise the
// user ticks up to the maximum and presses 确定. The chosen paths go back as "select_result"
// (ArrayList<String>) with "is_camera_image" false; going back answers nothing (RESULT_CANCELED).
package selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean single = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false);
        final int maxCount = getIntent().getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 0);
        boolean onlyImage = getIntent().getBooleanExtra(ImageSelector.EXTRA_ONLY_IMAGE, true);

        // Only the top level of the public Pictures folder is listed, by file extension, so images
        // in subfolders or elsewhere never appear; the library finds images through the media
        // store instead.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                boolean gif = name.endsWith(".gif");
                if (file.isFile() && (gif ? !onlyImage : name.matches(".*\\.(jpe?g|png|webp|bmp)"))) {
                    paths.add(file.getPath());
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setPadding(32, 32, 32, 32);
        empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(empty);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (single) {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    answer(new ArrayList<>(Arrays.asList(paths.get(position))));
                }
            });
        } else {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (maxCount > 0 && listView.getCheckedItemCount() > maxCount) {
                        listView.setItemChecked(position, false);
                        Toast.makeText(ImageSelectorActivity.this, "最多只能选" + maxCount + "张", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> chosen = new ArrayList<>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < paths.size(); i++) {
                        if (checked.get(i)) chosen.add(paths.get(i));
                    }
                    answer(chosen);
                }
            });
            root.addView(confirm);
        }
        setContentView(root);
    }

    private void answer(ArrayList<String> chosen) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, chosen);
        data.putExtra(ImageSelector.IS_CAMERA_IMAGE, false);
        setResult(RESULT_OK, data);
        finish();
    }
}
