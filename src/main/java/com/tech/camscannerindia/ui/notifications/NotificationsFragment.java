/*
 * Lists the files in a CAMSCANNERINDIA folder on external storage as PDFs, showing each one's
 * rendered first page and name in a vertical RecyclerView, and handles the share, delete and open
 * taps that the adapter reports. onViewCreated clears the lists, wires the adapter to them and
 * shows a progress bar, then after two seconds getfile fills bitlist, filename and fileList and
 * reverses all three. The three lists are index-aligned, because each adapter position indexes all
 * of them. fileList is static and shared by every instance, and the open action passes only an
 * index, not the file.
 */
package com.tech.camscannerindia.ui.notifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.camscannerindia.PdfActivity;
import com.tech.camscannerindia.R;
import com.tech.camscannerindia.adaptors.PdfAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class NotificationsFragment extends Fragment implements PdfAdapter.RecyclerClickListener {
    /**
     * One first-page bitmap per listed file, at the same index as filename and fileList.
     */
    ArrayList<Bitmap> bitlist = new ArrayList<>();
    ArrayList<String> filename = new ArrayList<>();

    private NotificationsViewModel notificationsViewModel;
    PdfAdapter pdfAdapter;
    RecyclerView pdfrecyclerView;


    File dir;
    ProgressBar progressBar;

    /**
     * Static, so it outlives any one fragment instance; each onViewCreated clears it for every
     * user.
     */
    public static ArrayList<File> fileList = new ArrayList<File>();
    ImageView mssgimageView;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        notificationsViewModel =
                ViewModelProviders.of(this).get(NotificationsViewModel.class);
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBar);
        fileList.clear();
        bitlist.clear();
        filename.clear();
        progressBar.setVisibility(View.VISIBLE);
        pdfrecyclerView = view.findViewById(R.id.rv_pdf);
        // The adapter is given these list objects and this fragment as click listener; getfile and
        // onClick change the lists in place and then call notifyDataSetChanged.
        pdfAdapter = new PdfAdapter(getContext(), bitlist, filename, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        pdfrecyclerView.setLayoutManager(linearLayoutManager);
        pdfrecyclerView.setAdapter(pdfAdapter);
        mssgimageView = view.findViewById(R.id.messageImage);
        // getfile later tries every entry in this folder as a PDF.
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CAMSCANNERINDIA");

        // A Handler made with no looper uses the current thread's looper, here the main thread, so
        // getfile and its rendering run on the UI thread after 2000 ms while the progress bar
        // shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // code here that will be executed with delay
                getfile(dir);
            }
        }, 2000);

    }


    /**
     * If dir does not exist, the loop is skipped and the lists stay empty, but the adapter is
     * still notified and the progress bar hidden.
     */
    public void getfile(File dir) {
        if (dir.exists()) {
            File listFile[] = dir.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (listFile == null) {
                listFile = new File[0];
            }
            Log.d("Files", "Size: " + listFile.length);
            for (int i = 0; i < listFile.length; i++) {
                // Runs for each entry, so the message image disappears whenever the folder has any
                // entry, whether or not that entry renders.
                mssgimageView.setVisibility(View.GONE);
                // Try-with-resources closes the renderer and then the descriptor, on success or on
                // an IOException.
                try (ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(listFile[i], ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer mPdfRenderer = new PdfRenderer(mFileDescriptor)) {
                    PdfRenderer.Page mCurrentPage = mPdfRenderer.openPage(0);
                    // The bitmap matches the page size in points, so an A4 page of 595 by 842
                    // gives 595 × 842 × 4 bytes, about 2 MB, per file.
                    Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                    mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // A file that does not render is left out of all three lists, keeping them aligned.
                    bitlist.add(bitmap);
                    fileList.add(listFile[i]);
                    filename.add(listFile[i].getName());
                    // PdfRenderer requires an open page to be closed before the renderer is
                    // closed, which try-with-resources does next.
                    mCurrentPage.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            // All three lists are reversed together to keep their indexes aligned; this flips
            // whatever order listFiles returned, which is not guaranteed to be by name or date.
            Collections.reverse(fileList);
            Collections.reverse(filename);
            Collections.reverse(bitlist);


        }
        pdfAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View view, int position) {
        if (view.getId() == R.id.rlShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            File pdfFile = fileList.get(position);
            if (pdfFile.exists()) {

                // getUriForFile throws IllegalArgumentException if the file lies outside the paths
                // configured for this authority.
                Uri uri = FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".provider",
                        pdfFile);
                share.setData(uri);
                share.setType("application/pdf");
                // ACTION_SEND receivers read the file from EXTRA_STREAM, and the grant flag lets
                // them open the content URI.
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(share, "Share File"));

            }
        } else if (view.getId() == R.id.rldelete) {
            // The same index is removed from all three lists so they stay aligned; the row is
            // removed whatever delete() returns.
            File pdfFile = fileList.get(position);
            pdfFile.delete();
            fileList.remove(position);
            bitlist.remove(position);
            filename.remove(position);
            pdfAdapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "File Deleted ", Toast.LENGTH_SHORT).show();
        } else {
            // Any other view id opens PdfActivity with only the index, which refers to the
            // reversed order of fileList.
            Intent intent = new Intent(getContext(), PdfActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
}
