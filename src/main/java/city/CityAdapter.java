package city;

import java.util.List;

import app.adapter.ContactInfo;
import app.adapter.VrCityAdapter;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The city list of the VR city pages: VrCityAdapter's rows over the given cities.
 */
public class CityAdapter extends MultiTypeAdapter {

    public CityAdapter(List<ContactInfo> citys) {
        super(citys);
        // Each ContactInfo in citys is drawn by VrCityAdapter, and the list is passed on as given.
        register(ContactInfo.class, new VrCityAdapter());
    }
}
