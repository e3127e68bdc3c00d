/*
 * Fetches an IP address string by querying a fixed list of endpoints in order on a background
 * thread, and reports the first address found on the main thread. requestIp drives the loop and
 * fetchIpFromUrl performs one HTTP GET and parses the reply. cancel sets a volatile flag that both
 * methods check between steps. The flag is never cleared, so after cancel an instance only ever
 * reports failure.
 */
package cn.com.valsavel.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 获取公网 IP 地址。
 */
public class IpLocator {

    /**
     * The endpoints are tried in this order. The first one that yields a non-empty address wins,
     * and the rest are not contacted.
     */
    private String[] urls = {
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://pv.sohu.com/cityjson",
            "http://ip.chinaz.com/getip.aspx"
    };
    /**
     * Volatile because cancel may be called on another thread while the worker thread polls the
     * flag.
     */
    private volatile boolean cancelled = false;
    private IpCallback callback;

    /**
     * A class with empty bodies, so callers override only the outcome they care about.
     */
    public static class IpCallback {
        public void onSuccess(String ip) {}
        public void onFailure(String message) {}
    }

    /**
     * Returns the parsed address, or null when cancelled, on a non-200 response, on any I/O error,
     * or when neither parse finds a value. Connecting and each read are limited to 5000 ms.
     */
    public String fetchIpFromUrl(String urlString) {
        String result = "";
        try {
            if (cancelled) return null;
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        if (cancelled) return null;
                    }
                } finally {
                    reader.close();
                    conn.disconnect();
                }
                if (cancelled) return null;
                result = sb.toString();
                Log.e("ipContent", result);
                try {
                    // The first parse takes the text from the first { to the first } and reads
                    // cip, so a body like x = {"cip":"A"}; yields A. If either brace is missing,
                    // substring throws and control falls through to the second parse.
                    String json = result.substring(result.indexOf("{"), result.indexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(json);
                    String ip = jsonObject.getString("cip");
                    if (!StringUtils.isEmpty(ip)) return ip;
                } catch (Exception ignored) {
                }
                try {
                    // The second parse treats the whole body as a JSON object with an ip field.
                    JSONObject jsonObject = new JSONObject(result);
                    String ip = jsonObject.getString("ip");
                    if (!StringUtils.isEmpty(ip)) return ip;
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cancel() {
        cancelled = true;
    }

    public void requestIp(IpCallback callback) {
        this.callback = callback;
        // The work runs on a new thread and its results arrive on the main thread. The
        // subscription is not kept, so cancel is the only way to stop early. If cancel lands
        // during a fetch, that fetch returns null and the callback still gets onFailure, either
        // from the check at the top of the next pass or from the final error after the last
        // endpoint.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                for (int i = 0; i < urls.length; i++) {
                    if (cancelled) {
                        emitter.onError(new Exception("已停止"));
                        return;
                    }
                    String ip = fetchIpFromUrl(urls[i]);
                    if (!StringUtils.isEmpty(ip)) {
                        emitter.onNext(ip);
                        emitter.onComplete();
                        return;
                    }
                }
                emitter.onError(new Exception("获取失败"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(String t) {
                // The callback is read from the field at delivery time. If requestIp is called
                // again before the first request finishes, both results go to the newer callback.
                if (IpLocator.this.callback != null) {
                    IpLocator.this.callback.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (IpLocator.this.callback != null) {
                    IpLocator.this.callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
