/*
 * Looks up the device's country code once. requestLocation starts a 3 second timeout, then either
 * uses the network provider's last known location or registers a listener for a fresh fix.
 * onLocationReceived turns a location into a country code through the Geocoder. notifySuccess and
 * notifyFailure share the finished flag, so the callback sees only whichever outcome comes first.
 * The flag is never reset, so each instance reports at most once.
 */
package cn.com.valsavel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import cn.com.valsavel.app.ValsavelApplication;

import com.pelnevo.common.utils.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * 网络定位。
 */
public class NetworkLocation {

    public interface LocationCallback {
        void onSuccess(String country);
        void onFailure(String message);
    }

    /**
     * Set after the first notification, whether or not a callback was present, and checked by both
     * notify methods.
     */
    private boolean finished;
    private LocationCallback callback;

    private void notifySuccess(String country) {
        if (callback != null && !finished) {
            LogUtils.error("NetworkLocation", "定位成功===countryCode:" + country);
            callback.onSuccess(country);
        }
        finished = true;
    }

    private void notifyFailure(String message) {
        if (callback != null && !finished) {
            LogUtils.error("NetworkLocation", "定位失败===" + message);
            callback.onFailure(message);
        }
        finished = true;
    }

    /**
     * Uses only the first geocoder match. An empty or null result list notifies nothing and leaves
     * the timeout to report failure, while a geocoder IOException reports failure at once. The
     * lookup runs on the calling thread.
     */
    public void onLocationReceived(Location location) {
        if (location == null) {
            notifyFailure("定位失败");
            return;
        }
        List<Address> addressList = null;
        Geocoder geocoder = new Geocoder(ValsavelApplication.getAppContext2());
        StringBuilder sb = new StringBuilder();
        try {
            addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList != null && addressList.size() > 0) {
                notifySuccess(addressList.get(0).getCountryCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailure("定位失败");
        }
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are ignored. The first real fix unregisters the listener before it is
            // handled, so later updates cannot start a second lookup.
            if (location != null) {
                stopUpdates();
                onLocationReceived(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private void stopUpdates() {
        LocationManager lm = (LocationManager) ValsavelApplication.getAppContext2().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(locationListener);
        }
    }

    public void requestLocation(LocationCallback callback) {
        try {
            this.callback = callback;
            // The Handler posts to the calling thread's Looper, so this method must run on a
            // thread that has one; otherwise the constructor throws and the catch reports failure.
            // The timeout also fires after a success, but then it only stops updates, because
            // finished is already set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopUpdates();
                    notifyFailure("倒计时结束");
                }
            }, 3000);
            Context context = ValsavelApplication.getAppContext2();
            String str = null;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            // GPS 或网络任一可用时，都使用网络定位
            if (providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER)) {
                str = LocationManager.NETWORK_PROVIDER;
            }

            if (str != null) {
                // Fails only when both fine and coarse location permission are denied, so either
                // one is enough to proceed.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    notifyFailure("没有权限");
                    return;
                }
                // A cached location answers immediately. Otherwise updates are requested with zero
                // minimum time and distance so the first fix arrives as soon as possible, and
                // either the listener or the timeout removes them.
                Location location = locationManager.getLastKnownLocation(str);
                if (location != null) {
                    onLocationReceived(location);
                } else {
                    locationManager.requestLocationUpdates(str, 0, 0, locationListener);
                }
            } else {
                notifyFailure("provider is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(e.getMessage());
        }
    }
}
