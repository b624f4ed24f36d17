/*
 * Renders each page of one saved PDF to a bitmap and stacks the bitmaps as ImageViews in pdfPages,
 * in page order. The file comes from the static NotificationsFragment.fileList at the "position"
 * extra, so that list must already hold the file when this activity starts.
 */
package com.tech.camscannerindia;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tech.camscannerindia.ui.notifications.NotificationsFragment;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the saved PDF at the "position" extra of NotificationsFragment.fileList.
 */
public class PdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        LinearLayout pages = findViewById(R.id.pdfPages);
        // If the extra is missing, the position falls back to 0. A position outside the list
        // throws here, before any view is filled in.
        File file = NotificationsFragment.fileList.get(getIntent().getIntExtra("position", 0));
        setTitle(file.getName());
        // Try-with-resources closes the renderer and then the descriptor, in reverse order of
        // opening, even when rendering stops partway.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap is one pixel per page point: a 60 x 80 page gives a 60 x 80 bitmap.
                // Pixel positions in the page and in the bitmap therefore match.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page must be closed
                // before the next openPage call.
                page.close();
                ImageView imageView = new ImageView(this);
                // Keeps each page's aspect ratio when the ImageView is fitted to the width of the
                // layout.
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Cannot open " + file.getName(), Toast.LENGTH_LONG).show();
        }
    }
}
