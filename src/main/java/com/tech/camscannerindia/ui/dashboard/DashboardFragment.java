/*
 * A document-scanning screen that gathers cropped images, shows them in a two-column grid, applies
 * one of four looks to them and exports them as a PDF. bitlistnormal keeps the unfiltered
 * originals, and bitlist holds what the grid shows and what the export writes. New images come
 * back from the cropper through onActivityResult and are appended to both lists, filtered by the
 * current filterType. Each filter tap rebuilds bitlist from the originals. A delete tap removes
 * the same index from both lists, so they must stay index-aligned.
 */
package com.tech.camscannerindia.ui.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tech.camscannerindia.R;
import com.tech.camscannerindia.ToastScreen;
import com.tech.camscannerindia.adaptors.ImageAdaptor;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implementing the adapter's click listener sends taps on grid items to onClick(View, int) at the
 * bottom of this class.
 */
public class DashboardFragment extends Fragment implements ImageAdaptor.RecyclerViewClickListener {

    LinearLayout linearnofilter, linearautocolour, lineargrayscale, linearwhiteboard, linearfiltermain, linearprogress;
    LinearLayout rootlinear;
    RecyclerView imagerecyclerView;
    Button btnAddImage, btnExportToPdf;
    ImageView messageImageView;
    ImageAdaptor imageAdaptor;
    SharedPreferences sharedPreferences;
    /**
     * Handed to the adapter and exported by convertToPdf; each entry is the filtered (or
     * unfiltered) copy of the bitlistnormal entry at the same index.
     */
    ArrayList<Bitmap> bitlist = new ArrayList<>();
    /**
     * Scratch list that a filter pass fills and then clears, so it is empty between taps.
     */
    ArrayList<Bitmap> bitlistwithfilter = new ArrayList<>();
    /**
     * Unfiltered originals; every filter pass starts from these, so filters never stack on one
     * another.
     */
    ArrayList<Bitmap> bitlistnormal = new ArrayList<>();
    /**
     * Holds "normal", "grayscale", "autocolor" or "whiteboard" and decides how a newly added image
     * is processed.
     */
    String filterType = "";
    private DashboardViewModel dashboardViewModel;


    static {
        // Loads the native library named NativeImageProcessor once, when the class is first
        // loaded, so it is in place before any filter runs.
        System.loadLibrary("NativeImageProcessor");
    }


    /**
     * Inflates without attaching to the container; the views are looked up in onViewCreated.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view starts with the no-filter look.
        filterType = "normal";
        btnAddImage = view.findViewById(R.id.btnAddImage);
        btnExportToPdf = view.findViewById(R.id.btnExportToPdf);
        linearfiltermain = view.findViewById(R.id.linearLayoutfilters);
        linearautocolour = view.findViewById(R.id.linearAutofilter);
        lineargrayscale = view.findViewById(R.id.lineargreyscale);
        linearnofilter = view.findViewById(R.id.linearNoFilter);
        linearwhiteboard = view.findViewById(R.id.linearWhiteboard);
        imagerecyclerView = view.findViewById(R.id.imageRecyclerView);
        messageImageView = view.findViewById(R.id.messageImageView);
        rootlinear = view.findViewById(R.id.rootLayout);
        linearprogress = view.findViewById(R.id.progresslayout);
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Two columns, scrolling vertically, with items of uneven height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        imagerecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The handlers below change bitlist and then call notifyDataSetChanged to redraw the grid.
        imageAdaptor = new ImageAdaptor(getContext(), bitlist, this);
        imagerecyclerView.setAdapter(imageAdaptor);


        btnAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cropper with a free aspect ratio; passing this fragment sends the
                // result to this fragment's onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().setFixAspectRatio(false).start(getContext(), DashboardFragment.this);
            }
        });


        btnExportToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty list is rejected before the permission check, so no prompt appears with
                // nothing to export.
                if (bitlist.size() == 0) {
                    Toast.makeText(getContext(), "Please select image first", Toast.LENGTH_SHORT).show();
                } else
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String perm[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(getActivity(), perm, 1000);
                } else {

                    // Hidden again by convertToPdf only when the write fails; on success the
                    // activity finishes.
                    linearprogress.setVisibility(View.VISIBLE);

                    // The two-second delay lets the progress layout appear before the PDF is built
                    // on the main thread. If the screen is left within the delay, the fragment is
                    // detached and the export is dropped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                convertToPdf();
                            }
                        }
                    }, 2000);

                }

            }
        });


        linearnofilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterType = "normal";
                // Marks this option as selected and resets the other three, as each filter handler
                // does.
                view.setBackground(getResources().getDrawable(R.drawable.filter_selected_background));
                lineargrayscale.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                linearautocolour.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                linearwhiteboard.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                // The display list is rebuilt from the originals, which drops any filtered copies.
                bitlist.clear();

                for (Bitmap bitmap : bitlistnormal) {
                    bitlist.add(bitmap);
                }
                imageAdaptor.notifyDataSetChanged();
            }
        });

        lineargrayscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterType = "grayscale";
                view.setBackground(getResources().getDrawable(R.drawable.filter_selected_background));
                linearnofilter.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                linearautocolour.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                linearwhiteboard.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));

                Filter filter = new Filter();
                // A saturation of 0 removes all colour.
                filter.addSubFilter(new SaturationSubfilter(0f));

                for (Bitmap bitmap : bitlistnormal) {

                    // The filter gets a new bitmap one pixel smaller each way, e.g. 1000x800
                    // becomes 999x799, so the original in bitlistnormal is not the one processed.
                    // Each image must be at least 2 pixels in both dimensions, because a zero size
                    // is rejected by createScaledBitmap.
                    Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                    Bitmap outputbit = filter.processFilter(tempbit);
                    bitlistwithfilter.add(outputbit);

                }

                bitlist.clear();
                // addAll copies the references, so clearing the scratch list two lines later
                // leaves the display intact.
                bitlist.addAll(bitlistwithfilter);
                imageAdaptor.notifyDataSetChanged();
                // The scratch list is cleared so the next filter tap starts empty and does not
                // append to stale results.
                bitlistwithfilter.clear();

            }
        });

        linearautocolour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterType = "autocolor";
                view.setBackground(getResources().getDrawable(R.drawable.filter_selected_background));
                linearnofilter.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                linearwhiteboard.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                lineargrayscale.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));

                Filter filter = new Filter();
                Point point1 = new Point(0, 0);
                Point point2 = new Point(175, 139);
                Point point3 = new Point(255, 255);
                Point arr[] = new Point[]{point1, point2, point3};
                // Only the composite RGB curve is set; the per-channel curves are null. The curve
                // keeps black and white fixed and maps input 175 to 139, which darkens the
                // midtones.
                filter.addSubFilter(new ToneCurveSubfilter(arr, null, null, null));


                for (Bitmap bitmap : bitlistnormal) {

                    Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                    Bitmap outputbit = filter.processFilter(tempbit);
                    bitlistwithfilter.add(outputbit);

                }

                bitlist.clear();
                bitlist.addAll(bitlistwithfilter);
                imageAdaptor.notifyDataSetChanged();
                bitlistwithfilter.clear();

            }
        });

        linearwhiteboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterType = "whiteboard";
                view.setBackground(getResources().getDrawable(R.drawable.filter_selected_background));
                linearnofilter.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                linearautocolour.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));
                lineargrayscale.setBackground(getResources().getDrawable(R.drawable.filter_not_selected));

                Filter filter = new Filter();
                // Adds 30 to brightness.
                filter.addSubFilter(new BrightnessSubfilter(30));

                for (Bitmap bitmap : bitlistnormal) {

                    Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                    Bitmap outputbit = filter.processFilter(tempbit);
                    bitlistwithfilter.add(outputbit);

                }

                bitlist.clear();
                bitlist.addAll(bitlistwithfilter);
                imageAdaptor.notifyDataSetChanged();
                bitlistwithfilter.clear();

            }
        });


    }

    /**
     * Writes one page per bitmap in bitlist, in list order, then leaves this screen; if the write
     * fails, the error is shown and the screen keeps its images.
     */
    private void convertToPdf() {

        PdfDocument pdfDocument = new PdfDocument();
        for (Bitmap bitmap : bitlist) {

            // The page is 20 units larger than the bitmap each way, e.g. 999x799 gives 1019x819.
            // Drawing at (10,10) leaves a 10-unit white margin on all four sides.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth() + 20, bitmap.getHeight() + 20, 1).create();
// Start a page
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            // The whole page is painted white first, so the margin around the image is white.
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 10, 10, null);

            pdfDocument.finishPage(page);

        }

        // The output folder is under the external storage root and is created on the first export.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CAMSCANNERINDIA";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The file is named to the second, so two exports within the same second produce the same
        // name, and the second export overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());

        File file = new File(folder, timeStamp + ".pdf");

        // Try-with-resources closes the stream whether or not writeTo throws.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            pdfDocument.writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            // On failure the document is closed, the progress layout is hidden and the method
            // returns, so the user stays on this screen with the images kept.
            pdfDocument.close();
            linearprogress.setVisibility(View.GONE);
            return;
        }
        pdfDocument.close();

        // After a successful write, the app moves to ToastScreen and finishes the host activity,
        // which discards the lists.
        startActivity(new Intent(getContext(), ToastScreen.class));
        getActivity().finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful crop that returns data is handled; a cancel or other request code
        // leaves both lists unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
                    Uri imageuri = activityResult.getUri();

                    try {
                        // The whole cropped image is decoded into memory from the content URI.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), imageuri);
                        // The original is appended before filtering, so its index matches the
                        // bitlist entry added below.
                        bitlistnormal.add(bitmap);

                        // filterType only ever holds one of the four values tested here, so each
                        // added image puts exactly one entry into bitlist.
                        if (filterType.equalsIgnoreCase("normal")) {
                            bitlist.add(bitmap);
                        } else if (filterType.equalsIgnoreCase("grayscale")) {

                            Filter filter = new Filter();
                            filter.addSubFilter(new SaturationSubfilter(0f));
                            // The same one-pixel shrink as the filter taps is used, so new images
                            // match those already filtered.
                            Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                            Bitmap outputbit = filter.processFilter(tempbit);
                            bitlist.add(outputbit);

                        } else if (filterType.equalsIgnoreCase("autocolor")) {

                            Point point1 = new Point(0, 0);
                            Point point2 = new Point(175, 139);
                            Point point3 = new Point(255, 255);
                            Point arr[] = new Point[]{point1, point2, point3};

                            Filter filter = new Filter();
                            filter.addSubFilter(new ToneCurveSubfilter(arr, null, null, null));
                            Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                            Bitmap outputbit = filter.processFilter(tempbit);
                            bitlist.add(outputbit);


                        } else if (filterType.equalsIgnoreCase("whiteboard")) {

                            Filter filter = new Filter();
                            filter.addSubFilter(new BrightnessSubfilter(30));
                            Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                            Bitmap outputbit = filter.processFilter(tempbit);
                            bitlist.add(outputbit);

                        }


                        // Once at least one image exists, the placeholder is hidden and the filter
                        // bar is shown.
                        messageImageView.setVisibility(View.GONE);
                        linearfiltermain.setVisibility(View.VISIBLE);
                        imageAdaptor.notifyDataSetChanged();

                    } catch (IOException e) {
                        // When decoding fails, nothing has been appended to either list, so they
                        // stay aligned.
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                    }

                }
            }

        }
    }

    @Override
    public void onClick(View view, int mposition) {

        // Only taps on the item's image remove it, and the same index is removed from both lists
        // to keep them aligned.
        if (view.getId() == R.id.imageView) {
            bitlist.remove(mposition);
            bitlistnormal.remove(mposition);
            // Removing the last image brings back the placeholder and hides the filter bar, the
            // reverse of what onActivityResult shows.
            if (bitlist.size() == 0) {
                messageImageView.setVisibility(View.VISIBLE);
                linearfiltermain.setVisibility(View.GONE);
            }
        }
        // The grid is refreshed for any tap, including taps that removed nothing.
        imageAdaptor.notifyDataSetChanged();
    }
}
