/*
 * Binds a list of bitmaps to a RecyclerView by painting each bitmap as the background of its item
 * layout and labelling the item with its position, counting from 1. The constructor keeps the
 * caller's list by reference, so the caller's later edits show once the adapter is notified. Each
 * view holder gets the listener given to the adapter and passes taps on its image view, with the
 * position, back to that listener.
 */
package com.tech.camscannerindia.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.camscannerindia.R;

import java.util.ArrayList;

public class ImageAdaptor extends RecyclerView.Adapter<ImageAdaptor.ViewHolder> {

    private Context context;

    private ArrayList<Bitmap> bitmapArrayList;
    private RecyclerViewClickListener mListener;

    public ImageAdaptor(Context context, ArrayList<Bitmap> bitmapArrayList,RecyclerViewClickListener mListener) {
        this.context = context;
        this.bitmapArrayList = bitmapArrayList;
        this.mListener=mListener;
    }

    //for click listener interface
    public interface RecyclerViewClickListener{
        /**
         * The position comes from getAdapterPosition() and can be RecyclerView.NO_POSITION (-1)
         * while the item is being removed or a layout is pending.
         */
        public void onClick(View v, int position);
    }

    @NonNull
    @Override
    public ImageAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_imagerecyvlerview, parent,false);
        return new ImageAdaptor.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdaptor.ViewHolder holder, int position) {
         Bitmap bitmap= bitmapArrayList.get(position);
        // The bitmap is set as the layout's background, not as the image view's source, so it is
        // stretched to the item's bounds.
        BitmapDrawable ob = new BitmapDrawable(bitmap);
        holder.linearLayoutItem.setBackground(ob);
        // Position 0 shows "1". The concatenation turns the int into text, because setText(int)
        // would treat the number as a resource id.
        holder.textViewnumber.setText((position+1)+"");
    }

    @Override
    public int getItemCount() {
        return bitmapArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         LinearLayout linearLayoutItem;
         ImageView imageView;
         TextView textViewnumber;
        private RecyclerViewClickListener mListener;

        public ViewHolder(@NonNull View itemView,RecyclerViewClickListener mListener) {
            super(itemView);
            this.mListener=mListener;
            linearLayoutItem=itemView.findViewById(R.id.linearItem);
            imageView=itemView.findViewById(R.id.imageView);
            // Only the image view is wired for clicks, so taps elsewhere in the item are not
            // reported.
            imageView.setOnClickListener(this);
            textViewnumber=itemView.findViewById(R.id.textItemnumber);
        }
        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, not when the item was bound, so it
            // follows any moves made since binding.
            mListener.onClick(v, getAdapterPosition());
        }

    }
}
