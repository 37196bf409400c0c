// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption. LocationClient
// gives one fix in bd09ll whatever is set, so nothing set here is used.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { }
    public void setOpenGps(boolean openGps) { }
    public void setLocationNotify(boolean locationNotify) { }
    public void setIgnoreKillProcess(boolean ignoreKillProcess) { }
    public void SetIgnoreCacheException(boolean ignoreCacheException) { }
    public void setWifiCacheTimeOut(int wifiCacheTimeOut) { }
    public void setEnableSimulateGps(boolean enableSimulateGps) { }
    public void setNeedNewVersionRgc(boolean needNewVersionRgc) { }
    public void setIsNeedAddress(boolean needAddress) { }
    public void setAddrType(String addrType) { }
    public void setIsNeedLocationPoiList(boolean needLocationPoiList) { }
}
