/*
 * Runs a camera scanner for QR and Code 39 codes and can also decode a photo picked from the
 * gallery; any non-empty decoded text is sent to QRScanResultH5Activity under the "data" extra,
 * and then this screen closes. onCreate inflates the layout, binds the views and then configures
 * the DecoratedBarcodeView and wraps it in a CaptureManager. Every lifecycle, permission and
 * save-state callback is forwarded to that manager. Live results come in through barcodeCallback.
 * Gallery images go from pickImage to decodeImageAsync on a background thread, and both paths end
 * in handleResult.
 */
package cn.com.valsavel.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.picker.BasePhotoPicker;
import cn.com.valsavel.picker.PhotoPicker;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.scan.decode.ScanImageDecoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.pelnevo.common.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 二维码扫描界面
 */

public class QRScanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ViewGroup albumButton;
    private ViewGroup flashButton;
    private TextView albumText;
    private TextView flashText;
    private DecoratedBarcodeView barcodeView;

    /**
     * Mirrors the torch state so onClick knows which way to toggle it; it starts false and is only
     * changed alongside setTorchOn or setTorchOff.
     */
    private boolean torchOn = false;
    /**
     * Created in initScanner during onCreate; the lifecycle forwards below dereference it, so it
     * must exist before onResume.
     */
    private CaptureManager captureManager;


    /**
     * Builds the scan intent with IntentIntegrator, which points it at this class with orientation
     * unlocked, beep off and the prompt "toast"; captureManager.initializeFromIntent reads these
     * extras back. The intent is started with startActivity, so no result returns to the caller,
     * and this screen opens the result page itself.
     */
    public static void launch(Activity activity) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(QRScanActivity.class);
        integrator.setBeepEnabled(false);
        integrator.setPrompt("toast");
        Intent intent = integrator.createScanIntent();
        // setFlags replaces, rather than adds to, any flags the integrator already put on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Decodes the chosen image file in doInBackground so the UI thread is not blocked;
     * onPreExecute shows the loading indicator and the result is delivered back on the UI thread.
     */
    private void decodeImageAsync(final String path) {
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected Result doInBackground(Void... params) {
                return ScanImageDecoder.decodeFile(path);
            }

            @Override
            protected void onPostExecute(Result result) {
                handleDecoded(result);
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            // Hides the loading indicator before branching so it goes away whether or not a code
            // was found.
            protected void handleDecoded(Result result) {
                hideLoading();
                if (result != null) {
                    handleResult(result.getText(), new Bundle());
                } else {
                    // After a failed image decode, restarts the live scanner so the user can keep
                    // scanning with the camera.
                    barcodeView.resume();
                    showToast(getString(AppResourceIds.StringRes.scan_no_result));
                }
            }

        }.execute();
    }

    /**
     * Treats null or empty text as no result and shows a toast, leaving the scanner open.
     * Otherwise it opens the result page with the raw text and calls finish, so pressing back from
     * that page does not return here.
     */
    private void handleResult(String result, Bundle bundle) {
        LogUtils.errorObject(this, "result is =========" + result);
        hideLoading();
        if (TextUtils.isEmpty(result)) {
            showToast(getString(AppResourceIds.StringRes.scan_no_result));
        } else {
            startActivity(new Intent(this,QRScanResultH5Activity.class).putExtra("data",result));
            finish();
        }
    }

    /**
     * Because decodeContinuous is used, this callback fires for each decoded frame. Null text is
     * ignored. Text such as "abc" stops decoding and opens the result page. Empty text leaves
     * decoding running and only leads to the no-result toast, so scanning continues.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }

        @Override
        public void barcodeResult(final BarcodeResult result) {
            if (result.getText() == null) {
                return;
            }
            if (!TextUtils.isEmpty(result.getText())) {
                barcodeView.getBarcodeView().stopDecoding();
            }
            barcodeView.setStatusText(result.getText());
            handleResult(result.getText(), new Bundle());
        }

    };

    private void initScanner(Bundle savedInstanceState) {
        // Limits decoding to QR and Code 39 formats, so other barcode types are not reported.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));

        // Keeps delivering results to barcodeCallback until stopDecoding is called.
        barcodeView.decodeContinuous(barcodeCallback);

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
    }

    /**
     * Both the album label and its container lead to onClick, and the same holds for the flash
     * label and its container, so a tap on either works. The back icon simply finishes the
     * activity.
     */
    protected void initViews() {
        barcodeView = (DecoratedBarcodeView) findViewById(AppResourceIds.IdRes.barcode_scanner);
        albumButton = (ViewGroup) findViewById(AppResourceIds.IdRes.album_layout);
        flashButton = (ViewGroup) findViewById(AppResourceIds.IdRes.flash_layout);
        albumText = (TextView) findViewById(AppResourceIds.IdRes.album_text);
        flashText = (TextView) findViewById(AppResourceIds.IdRes.flash_text);
        backButton = (ImageView) findViewById(AppResourceIds.IdRes.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        albumButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        albumText.setOnClickListener(this);
        flashText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResourceIds.IdRes.album_text || id == AppResourceIds.IdRes.album_layout) {
            pickImage();
        } else if (id == AppResourceIds.IdRes.flash_text || id == AppResourceIds.IdRes.flash_layout) {
            // Flips the torch and keeps torchOn in step with it, so the next tap reverses the
            // change.
            if (!torchOn) {
                barcodeView.setTorchOn();
                torchOn = true;
            } else {
                torchOn = false;
                barcodeView.setTorchOff();
            }
        }
    }

    /**
     * Opens a picker limited to one item; only the first returned entry's path is decoded. A null
     * or empty list does nothing, and the camera keeps scanning.
     */
    private void pickImage() {
        PhotoPicker picker = new BasePhotoPicker.Builder(activity)
                .setMaxSelectNum(1)
                .setMediaType(1)
                .setSelectMode(1)
                .setCropMode(2)
                .build();
        picker.setListener(new BasePhotoPicker.PickerCallback() {
            @Override
            public void onResult(List<BaseResBean> list) {
                if (list != null && list.size() != 0) {
                    BaseResBean baseResBean = list.get(0);
                    decodeImageAsync(baseResBean.getResPath());
                }
            }
        });
        picker.start();
    }

    /**
     * The order matters: the layout must exist before initViews finds its views, and barcodeView
     * must be bound before initScanner uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResourceIds.LayoutRes.activity_qr_scan);

        initViews();

        initScanner(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Offers the key to the scanner view first and falls back to the default handling only if
        // the scanner view does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
