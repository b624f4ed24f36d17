/*
 * Drives the scan screen through its own widgets under Robolectric. It covers adding pages through
 * the image picker, the numbered grid, the four filters, removing pages, and PDF export with its
 * permission, failure and success paths. Each test opens MainActivity on the dashboard item and
 * reads the fragment's package-visible fields directly: bitlist holds the pages as shown, and
 * bitlistnormal holds the unfiltered originals. Export runs in the background, so tests advance
 * the looper 2 s before they check what was written or started.
 */
package com.tech.camscannerindia.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tech.camscannerindia.MainActivity;
import com.tech.camscannerindia.R;
import com.tech.camscannerindia.ToastScreen;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Holds the PNG files that the tests hand back as picked images; it is emptied after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private DashboardFragment scan;

    @Before
    public void openScanScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // A zero-length idle still runs the pending fragment commit, so the lookup below finds the
        // scan screen and not the home screen.
        idle(Duration.ZERO);
        scan = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Adds a page through btnAddImage as a user picks a PNG image of one colour. */
    private void addImage(int width, int height, int argb) throws Exception {
        // The image is filled with one colour, so any pixel read later stands for the whole page.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, argb);
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        scan.btnAddImage.performClick();
        // The button has to start an ACTION_GET_CONTENT picker for result. That same intent is
        // then answered below, which routes the reply to the request the fragment made.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The reply carries a file Uri with RESULT_OK, as if the user had chosen that PNG.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the work posted by the result handler run, so the page is in the lists before the
        // caller checks them.
        idle(Duration.ZERO);
    }

    private View page(int position) {
        RecyclerView grid = scan.imagerecyclerView;
        // RecyclerView creates view holders only after measure and layout. Without these calls,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private int shownPixel(int position) {
        // Pixel (1, 1) lies inside every page the tests add, even one that is 19 wide.
        return scan.bitlist.get(position).getPixel(1, 1);
    }

    @Test
    public void addedImagesShowNumberedInTheGrid() throws Exception {
        addImage(30, 40, Color.RED);
        addImage(50, 20, Color.BLUE);
        // Once a page exists, the empty-state image is hidden and the filter bar is shown.
        assertEquals(View.GONE, scan.messageImageView.getVisibility());
        assertEquals(View.VISIBLE, scan.linearfiltermain.getVisibility());
        assertEquals(2, scan.imageAdaptor.getItemCount());
        // Pages keep their own size and order: the second page is the 50 x 20 blue image.
        assertEquals(Color.BLUE, shownPixel(1));
        assertEquals(50, scan.bitlist.get(1).getWidth());
        // Page labels count from 1, while adapter positions count from 0.
        assertEquals("1", ((TextView) page(0).findViewById(R.id.textItemnumber)).getText().toString());
        assertEquals("2", ((TextView) page(1).findViewById(R.id.textItemnumber)).getText().toString());
    }

    @Test
    public void filtersReprocessEveryPageFromItsOriginal() throws Exception {
        int original = Color.rgb(175, 240, 10);
        addImage(20, 20, original);
        scan.lineargrayscale.performClick();
        int grey = shownPixel(0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertEquals(19, scan.bitlist.get(0).getWidth());
        // The filter that was picked gets the selected background, and the "no filter" option is
        // reset to the not-selected one.
        assertEquals(shadowOf(scan.lineargrayscale.getBackground()).getCreatedFromResId(), R.drawable.filter_selected_background);
        assertEquals(shadowOf(scan.linearnofilter.getBackground()).getCreatedFromResId(), R.drawable.filter_not_selected);

        scan.linearwhiteboard.performClick();
        // Whiteboard turns (175, 240, 10) into (205, 255, 40): each channel goes up by 30, and
        // green stops at 255.
        assertEquals(Color.rgb(205, 255, 40), shownPixel(0));
        scan.linearautocolour.performClick();
        // Auto colour is expected to give (139, 233, 8) from the same original, not from the
        // whiteboard result.
        assertEquals(Color.rgb(139, 233, 8), shownPixel(0));
        scan.linearnofilter.performClick();
        // No filter gives back the exact original colour. This shows that each filter is applied
        // to the pages in bitlistnormal, not stacked on the previous result.
        assertEquals(original, shownPixel(0));

        scan.linearwhiteboard.performClick();
        // A page added while a filter is selected gets that filter too: (0, 100, 250) becomes (30,
        // 130, 255), 30 up with blue capped at 255.
        addImage(20, 20, Color.rgb(0, 100, 250));
        assertEquals(Color.rgb(30, 130, 255), shownPixel(1));
    }

    @Test
    public void tappingPagesRemovesThemUntilTheEmptyStateReturns() throws Exception {
        addImage(20, 20, Color.RED);
        addImage(20, 20, Color.GREEN);
        // Tapping a page's image removes it from both lists, and the green page moves up to
        // position 0.
        page(0).findViewById(R.id.imageView).performClick();
        assertEquals(1, scan.bitlist.size());
        assertEquals(1, scan.bitlistnormal.size());
        assertEquals(Color.GREEN, shownPixel(0));
        assertEquals(View.VISIBLE, scan.linearfiltermain.getVisibility());
        page(0).findViewById(R.id.imageView).performClick();
        // Removing the last page brings the empty-state image back and hides the filter bar.
        assertEquals(View.VISIBLE, scan.messageImageView.getVisibility());
        assertEquals(View.GONE, scan.linearfiltermain.getVisibility());
    }

    @Test
    public void exportNeedsAnImageAndThePermission() throws Exception {
        // With no pages, export only shows this toast and asks for nothing.
        scan.btnExportToPdf.performClick();
        assertEquals("Please select image first", ShadowToast.getTextOfLatestToast());
        addImage(20, 20, Color.RED);
        scan.btnExportToPdf.performClick();
        // Without the storage permission, export asks for it with request code 1000 and shows no
        // progress bar.
        assertEquals(1000, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, scan.linearprogress.getVisibility());
    }

    @Test
    public void exportThatFailsOrIsLeftStaysOnTheScanScreen() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addImage(20, 20, Color.RED);
        // Drops the picker intents from addImage, so the check below sees only what export starts.
        shadowOf(main).clearNextStartedActivities();
        File blocker = new File(Environment.getExternalStorageDirectory(), "CAMSCANNERINDIA");
        // A plain file at the folder's path stops the folder from being created, so writing the
        // PDF fails.
        assertTrue(blocker.createNewFile());
        scan.btnExportToPdf.performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something wrong: "));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, scan.linearprogress.getVisibility());
        // A failed export leaves the user on the scan screen with the page still in the list.
        assertEquals(1, scan.bitlist.size());

        assertTrue(blocker.delete());
        scan.btnExportToPdf.performClick();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        idle(Duration.ofSeconds(2));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void exportWritesOnePdfPageAnImageAndOpensToastScreen() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addImage(30, 40, Color.RED);
        addImage(50, 20, Color.BLUE);
        scan.btnExportToPdf.performClick();
        // The progress bar is visible while the export is still running.
        assertEquals(View.VISIBLE, scan.linearprogress.getVisibility());
        idle(Duration.ofSeconds(2));

        File[] saved = new File(Environment.getExternalStorageDirectory(), "CAMSCANNERINDIA").listFiles();
        assertEquals(1, saved.length);
        // The file name is eight digits, an underscore, six digits and ".pdf".
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.pdf"));
        try (PDDocument pdf = Loader.loadPDF(saved[0])) {
            assertEquals(2, pdf.getNumberOfPages());
            // Each PDF page is its image plus a 10-unit white margin on every side, so the 50 x 20
            // image gives a 70 x 40 page.
            assertEquals(70, pdf.getPage(1).getMediaBox().getWidth(), 0);
            assertEquals(40, pdf.getPage(1).getMediaBox().getHeight(), 0);
            BufferedImage first = new PDFRenderer(pdf).renderImage(0);
            // At the default scale, one rendered pixel equals one page unit. The 30-wide first
            // page therefore renders 50 wide, white at (5, 5) in the margin and red at (25, 30) in
            // the image.
            assertEquals(50, first.getWidth());
            assertEquals(Color.WHITE, first.getRGB(5, 5));
            assertEquals(Color.RED, first.getRGB(25, 30));
        }
        assertEquals(ToastScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After a successful export, ToastScreen is started and MainActivity finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void toastScreenSaysSavedAndLeadsBackToMain() {
        ToastScreen toast = Robolectric.buildActivity(ToastScreen.class).setup().get();
        // The confirmation text only has to contain "saved".
        assertTrue(((TextView) toast.findViewById(R.id.textSaved)).getText().toString().contains("saved"));
        toast.findViewById(R.id.btnBackHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(toast).getNextStartedActivity().getComponent().getClassName());
        assertTrue(toast.isFinishing());
    }
}
