/*
 * Lists documents in a RecyclerView, with each row pairing a thumbnail bitmap and a file name
 * taken from two parallel lists at the same index. Taps on the whole row, on its share area and on
 * its delete area all go to one listener along with the adapter position. The receiver tells them
 * apart by the view it is handed.
 */
package com.tech.camscannerindia.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.camscannerindia.R;

import java.util.ArrayList;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.ViewHolder> {
    ArrayList<Bitmap> bitlist=new ArrayList<>();
    ArrayList<String> filename=new ArrayList<>();
    Context context;
    RecyclerClickListener mListener;

    /**
     * Both lists replace the empty defaults. The row count comes from filename, so bitlist needs
     * at least as many entries, or binding throws IndexOutOfBoundsException.
     */
    public PdfAdapter(Context context,ArrayList<Bitmap> bitlist, ArrayList<String> filename,RecyclerClickListener mListener) {

        this.context = context;
        this.bitlist=bitlist;
        this.filename=filename;
        this.mListener=mListener;
    }

    public interface RecyclerClickListener{
        void onClick(View v, int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pdf, parent,false);
        return new PdfAdapter.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfAdapter.ViewHolder holder, int position) {
        Bitmap bitmap= bitlist.get(position);
        String fileName=filename.get(position);
        holder.ivDoc.setImageBitmap(bitmap);
        holder.tv_filename.setText(fileName);

    }

    @Override
    public int getItemViewType(int position) {
        // Because the position is returned as the view type, every row has its own type, and
        // holders are only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {

        return filename.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView tv_filename;
        RelativeLayout item,rldelete;
        private RecyclerClickListener mListener;
        ImageView ivDoc;
        RelativeLayout rlshare;
        public ViewHolder(@NonNull View itemView,RecyclerClickListener mListener) {
            super(itemView);
            this.mListener=mListener;
            tv_filename=itemView.findViewById(R.id.text_document_name);
            item=itemView.findViewById(R.id.rlitem);
            rldelete=itemView.findViewById(R.id.rldelete);
            ivDoc=itemView.findViewById(R.id.ivdoc);
            rlshare=itemView.findViewById(R.id.rlShare);
            // All three listeners share one handler. For example, comparing v.getId() with
            // R.id.rlShare or R.id.rldelete separates a share or delete tap from a tap on the row.
            rlshare.setOnClickListener(this);
            rldelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time and is RecyclerView.NO_POSITION (-1) if the row
            // is being removed.
            mListener.onClick(v, getAdapterPosition());
        }

    }
}
