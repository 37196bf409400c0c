package city;

import java.util.List;

import app.adapter.HotLabel;
import app.adapter.HotLabelAdapter;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The hot places grid of the VR city pages: HotLabelAdapter's labels over the given places.
 */
public class HotCityAdapter extends MultiTypeAdapter {

    public HotCityAdapter(List<HotLabel> hotCitys) {
        super(hotCitys);
        // Items of type HotLabel are bound by HotLabelAdapter. No other item type is registered.
        register(HotLabel.class, new HotLabelAdapter());
    }
}
