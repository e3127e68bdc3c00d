/*
 * Opens the whole document and renders each visible page as one full bitmap on the calling thread,
 * unlike AndroidPdfViewer, which decodes in a background task and renders tiles off the UI thread;
 * here there is no pinch zoom and no load, error or page-change listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer.PDFView), whose served build
 * needs pdfium natives and a newer AndroidX than this app's. Pages are drawn with the platform's
 * android.graphics.pdf.PdfRenderer: stacked top to bottom (each as wide as the view), or side by side
 * one per screen with swipeHorizontal. Drags scroll, a fling keeps going, a double tap zooms 2x.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";
    private static final float ZOOM_DOUBLE_TAP = 2f;

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    /** Width and height in points of each page. */
    private final List<float[]> pageSizes = new ArrayList<>();

    private boolean swipeEnabled = true;
    private boolean swipeHorizontal = false;
    private boolean doubletapEnabled = true;
    private int spacing;
    private int pendingPage = -1;

    private float zoom = 1f;
    private float offsetX;
    private float offsetY;

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private final LruCache<String, Bitmap> pageCache;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
        scroller = new OverScroller(context);
        pageCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!swipeEnabled) {
                    return false;
                }
                scrollDocument(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled) {
                    return false;
                }
                scroller.fling((int) offsetX, (int) offsetY, (int) -velocityX, (int) -velocityY,
                        0, (int) maxOffsetX(), 0, (int) maxOffsetY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubletapEnabled) {
                    return false;
                }
                // A double tap only toggles between zoom 1 and 2, whereas the library steps
                // through its minimum, middle and maximum zoom.
                zoomTo(zoom > 1f ? 1f : ZOOM_DOUBLE_TAP, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Starts the set-up of a document read from a file; load() shows it.
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Closes the shown document and frees its pages.
     */
    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
            descriptor = null;
        }
        pageSizes.clear();
        pageCache.evictAll();
        zoom = 1f;
        offsetX = 0;
        offsetY = 0;
        pendingPage = -1;
        invalidate();
    }

    /**
     * The options of one document; load() opens the file and shows it.
     */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private boolean swipeHorizontal = false;
        private int defaultPage = 0;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Opening happens synchronously here, and a failure leaves an empty view with only a log
         * entry, while the library loads in the background and reports failures to an onError
         * listener when one is set.
         */
        public void load() {
            recycle();
            PDFView.this.swipeEnabled = enableSwipe;
            PDFView.this.doubletapEnabled = enableDoubletap;
            PDFView.this.swipeHorizontal = swipeHorizontal;
            open(file, defaultPage);
        }
    }

    private void open(File file, int defaultPage) {
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                pageSizes.add(new float[]{page.getWidth(), page.getHeight()});
                page.close();
            }
            pendingPage = defaultPage;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + file, e);
            recycle();
        }
        invalidate();
    }

    // Page geometry at zoom 1: vertical pages span the view's width, horizontal ones fit one screen each.

    private float baseScale(int index) {
        float[] size = pageSizes.get(index);
        if (swipeHorizontal) {
            return Math.min(getWidth() / size[0], getHeight() / size[1]);
        }
        return getWidth() / size[0];
    }

    /** Length of one page's slot along the scroll direction, at the current zoom. */
    private float slotLength(int index) {
        if (swipeHorizontal) {
            return getWidth() * zoom;
        }
        return pageSizes.get(index)[1] * baseScale(index) * zoom + spacing;
    }

    private float documentLength() {
        float length = 0;
        for (int i = 0; i < pageSizes.size(); i++) {
            length += slotLength(i);
        }
        return length;
    }

    private float maxOffsetX() {
        float extent = swipeHorizontal ? documentLength() : getWidth() * zoom;
        return Math.max(0, extent - getWidth());
    }

    private float maxOffsetY() {
        float extent = swipeHorizontal ? getHeight() * zoom : documentLength();
        return Math.max(0, extent - getHeight());
    }

    private void scrollDocument(float dx, float dy) {
        offsetX = Math.max(0, Math.min(offsetX + dx, maxOffsetX()));
        offsetY = Math.max(0, Math.min(offsetY + dy, maxOffsetY()));
        invalidate();
    }

    private void zoomTo(float newZoom, float focusX, float focusY) {
        float ratio = newZoom / zoom;
        zoom = newZoom;
        offsetX = (offsetX + focusX) * ratio - focusX;
        offsetY = (offsetY + focusY) * ratio - focusY;
        scrollDocument(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageCache.evictAll();
        scrollDocument(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (getParent() != null && swipeEnabled) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || pageSizes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (pendingPage >= 0) {
            // The first page to show is applied once the view has a size.
            float start = 0;
            for (int i = 0; i < Math.min(pendingPage, pageSizes.size()); i++) {
                start += slotLength(i);
            }
            pendingPage = -1;
            scrollDocument(swipeHorizontal ? start - offsetX : 0, swipeHorizontal ? 0 : start - offsetY);
        }
        float start = 0;
        for (int i = 0; i < pageSizes.size(); i++) {
            float slot = slotLength(i);
            float scale = baseScale(i) * zoom;
            float pageWidth = pageSizes.get(i)[0] * scale;
            float pageHeight = pageSizes.get(i)[1] * scale;
            RectF rect;
            if (swipeHorizontal) {
                float left = start - offsetX + (slot - pageWidth) / 2;
                float top = (getHeight() * zoom - pageHeight) / 2 - offsetY;
                rect = new RectF(left, top, left + pageWidth, top + pageHeight);
            } else {
                float top = start - offsetY;
                rect = new RectF(-offsetX, top, -offsetX + pageWidth, top + pageHeight);
            }
            start += slot;
            if (rect.right < 0 || rect.left > getWidth() || rect.bottom < 0 || rect.top > getHeight()) {
                continue;
            }
            Bitmap bitmap = pageBitmap(i, (int) Math.min(pageWidth, getWidth() * ZOOM_DOUBLE_TAP));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            }
        }
    }

    /**
     * Renders a page at the given width (or takes it from the cache).
     */
    private Bitmap pageBitmap(int index, int width) {
        if (width <= 0) {
            return null;
        }
        String key = index + "@" + width;
        Bitmap bitmap = pageCache.get(key);
        if (bitmap == null) {
            float[] size = pageSizes.get(index);
            int height = Math.max(1, (int) (width * size[1] / size[0]));
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = renderer.openPage(index);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageCache.put(key, bitmap);
        }
        return bitmap;
    }
}
