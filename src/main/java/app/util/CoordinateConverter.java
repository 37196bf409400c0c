package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Map lat/lng to the map plane (Mercator metres) that the street-view lookup takes.
 */
public class CoordinateConverter {
    /**
     * Half the Earth's circumference in Web Mercator metres, so lng 180 maps to x 20037508.34.
     */
    private static final double HALF_EQUATOR = 20037508.34;

    public static Map<String, Double> convert(double lng, double lat) {
        Map<String, Double> map = new HashMap<>();
        map.put("x", lng * HALF_EQUATOR / 180);
        // lat 0 gives y 0, and y grows without bound as lat nears 90.
        double y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180);
        map.put("y", y * HALF_EQUATOR / 180);
        return map;
    }
}
