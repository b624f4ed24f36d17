/*
 * Checks the saved-PDF screen against real PDFs written into the CAMSCANNERINDIA folder. It covers
 * the list order, names and first-page thumbnails, leaving out files that cannot be read, the
 * empty message, and the share, delete and open actions. writePdf builds 60 x 80 pages that are
 * each one solid colour, so the centre pixel (30, 40) of any rendering shows that page's colour.
 * openSavedList opens MainActivity on the notifications item and advances the looper 2 s, so the
 * list has loaded before the fragment's fields are read.
 */
package com.tech.camscannerindia.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tech.camscannerindia.MainActivity;
import com.tech.camscannerindia.PdfActivity;
import com.tech.camscannerindia.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedPdfsTest {

    /**
     * This is the folder the saved-PDF screen lists and deletes from.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "CAMSCANNERINDIA");
    private MainActivity main;
    private NotificationsFragment saved;

    /** Writes a PDF whose pages are filled with the given colours, one page each. */
    private void writePdf(String name, java.awt.Color... pages) throws Exception {
        // Creates the folder, because a fresh test storage area does not have it.
        dir.mkdirs();
        try (PDDocument pdf = new PDDocument()) {
            for (java.awt.Color colour : pages) {
                // 60 x 80 points, filled edge to edge below, so every rendered pixel has the
                // page's colour.
                PDPage page = new PDPage(new PDRectangle(60, 80));
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.setNonStrokingColor(colour);
                    content.addRect(0, 0, 60, 80);
                    content.fill();
                }
            }
            pdf.save(new File(dir, name));
        }
    }

    private void openSavedList() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        saved = (NotificationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private View row(int position) {
        RecyclerView list = saved.pdfrecyclerView;
        list.measure(0, 0);
        // RecyclerView makes rows only after measure and layout; without them, the row lookup
        // returns null.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void twoPdfs() throws Exception {
        writePdf("a.pdf", java.awt.Color.RED, java.awt.Color.GREEN);
        writePdf("b.pdf", java.awt.Color.BLUE, java.awt.Color.GREEN, java.awt.Color.RED);
        openSavedList();
    }

    @Test
    public void listShowsEachPdfWithNameAndFirstPageThumbnail() throws Exception {
        twoPdfs();
        List<File> expected = new ArrayList<>(Arrays.asList(dir.listFiles()));
        // The list is expected in the reverse of listFiles() order. That order is not fixed, so
        // the expected list is built from the same call instead of being written out.
        Collections.reverse(expected);
        assertEquals(expected, NotificationsFragment.fileList);
        assertEquals(View.GONE, saved.mssgimageView.getVisibility());
        assertEquals(View.GONE, saved.progressBar.getVisibility());
        for (int i = 0; i < 2; i++) {
            String name = expected.get(i).getName();
            assertEquals(name, ((TextView) row(i).findViewById(R.id.text_document_name)).getText().toString());
            ImageView thumbnail = row(i).findViewById(R.id.ivdoc);
            // The thumbnail is the first page, rendered at page size: red for a.pdf and blue for
            // b.pdf.
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(30, 40);
            assertEquals(name.equals("a.pdf") ? Color.RED : Color.BLUE, pixel);
        }
    }

    @Test
    public void aFileThatDoesNotRenderIsLeftOutOfTheList() throws Exception {
        writePdf("a.pdf", java.awt.Color.RED);
        // A file that is not a PDF cannot be rendered, so it gets no row, and the list holds only
        // a.pdf.
        Files.writeString(new File(dir, "notes.txt").toPath(), "not a pdf");
        openSavedList();
        assertEquals(Collections.singletonList(new File(dir, "a.pdf")), NotificationsFragment.fileList);
        assertEquals(1, saved.pdfAdapter.getItemCount());
        assertEquals("a.pdf", ((TextView) row(0).findViewById(R.id.text_document_name)).getText().toString());
    }

    @Test
    public void messageShowsWhenThereIsNoPdf() {
        openSavedList();
        // With no files, the message is shown, the progress bar is hidden and the list has no
        // rows.
        assertEquals(View.VISIBLE, saved.mssgimageView.getVisibility());
        assertEquals(View.GONE, saved.progressBar.getVisibility());
        assertEquals(0, saved.pdfAdapter.getItemCount());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        twoPdfs();
        // Sharing starts a chooser that wraps an ACTION_SEND for "application/pdf".
        row(1).findViewById(R.id.rlShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file goes out as a content Uri from the app's provider, with read permission granted
        // on the intent, not as a file path.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.tech.camscannerindia.provider", uri.getAuthority());
        // The Uri path ends in the folder and the shared row's file name.
        assertTrue(uri.getPath().endsWith("/CAMSCANNERINDIA/" + NotificationsFragment.fileList.get(1).getName()));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        twoPdfs();
        File first = NotificationsFragment.fileList.get(0);
        row(0).findViewById(R.id.rldelete).performClick();
        // Deleting removes the file from disk and the row from the adapter, and the toast text
        // keeps its trailing space.
        assertFalse(first.exists());
        assertEquals(1, saved.pdfAdapter.getItemCount());
        assertEquals(1, dir.listFiles().length);
        assertEquals("File Deleted ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensEveryPageOfThatPdf() throws Exception {
        twoPdfs();
        // The position of b.pdf depends on the list order, so it is looked up rather than assumed.
        int position = NotificationsFragment.fileList.get(0).getName().equals("b.pdf") ? 0 : 1;
        row(position).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(position, open.getIntExtra("position", -1));
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        LinearLayout pages = pdf.findViewById(R.id.pdfPages);
        // All three pages of b.pdf are shown in order, blue, green and red, each checked at its
        // centre pixel.
        assertEquals(3, pages.getChildCount());
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            ImageView page = (ImageView) pages.getChildAt(i);
            assertEquals(colours[i], ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(30, 40));
        }
    }
}
