// Stand-in for the Baidu location SDK's request options; the stand-in client ignores them.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setPriority(int priority) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void disableCache(boolean disable) {
	}

	public void setTimeOut(int millis) {
	}

	public void setServiceName(String name) {
	}
}
