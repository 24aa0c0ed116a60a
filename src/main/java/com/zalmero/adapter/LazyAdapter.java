/*
 * Binds a list of file paths to rows that show each file's name and a thumbnail. Paths containing
 * ".jpg" or ".png" are decoded from disk and scaled to 96x96. Any other path is treated as a video
 * and gets a micro thumbnail from ThumbnailUtils. The list passed to the constructor is held by
 * reference, so remove() also shrinks the caller's list.
 */
package com.zalmero.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmero.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> data;
	/**
	 * Static, and reassigned from the current activity on every getView call.
	 */
	private static LayoutInflater inflater=null;
	Context c;
	String jpgExtension=".jpg";
	String pngExtension=".png";
	
	/**
	 * Wraps the thumbnail view for one row; getView makes a fresh one on each call instead of
	 * storing it as the row's tag.
	 */
	public class Holder
	 {
	     ImageView thumb_image;
	 }
	
	public LazyAdapter(Activity context, ArrayList<String> items) {
		this.activity = context;
		data=items;
		this.c=context;	
	}
    public int getCount() {
        return data.size();
    }
    /**
     * Returns the position itself as an Integer, not the path string.
     */
    public Object getItem(int position) {
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        Holder h= new Holder();
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses a recycled row when one is passed in; otherwise it inflates a new row without
        // attaching it to the parent.
        if(convertView==null)
            vi = inflater.inflate(R.layout.row, parent , false);
        TextView title = vi.findViewById(R.id.FilePath);
        	
        File imgFile = new File(data.get(position));
        h.thumb_image = vi.findViewById(R.id.Thumbnail);
        
        title.setText(imgFile.getName());
        Log.e("VIDEO POSTI",""+data.get(position));
        
        // Uses contains rather than endsWith, so a path such as "a.jpg.mp4" takes the image
        // branch.
        if(data.get(position).contains(jpgExtension)||data.get(position).contains(pngExtension))
        {
        try
        {
        FileInputStream fis = new FileInputStream(data.get(position));
        Bitmap imgthumBitmap=BitmapFactory.decodeStream(fis);
        fis.close();

        if(imgthumBitmap!=null)
        {
        // Forces exactly 96x96 without filtering, so the aspect ratio is not kept; a 400x200 image
        // is squashed to a square.
        imgthumBitmap=Bitmap.createScaledBitmap(imgthumBitmap, 96, 96, false);
        ByteArrayOutputStream bytearroutstream = new ByteArrayOutputStream();
        imgthumBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , bytearroutstream);
        }

        // decodeStream returns null for a file it cannot decode as an image, and the row then
        // falls back to the app icon as its background.
        if(imgthumBitmap==null)
        {
        	h.thumb_image.setImageBitmap(null);
        	h.thumb_image.setBackgroundResource(R.drawable.icon);
        }
        else
        {
        	h.thumb_image.setImageBitmap(imgthumBitmap);
        }
			}
			catch (Exception e) {
				// Any failure to open or decode is only logged, so the thumbnail is left as it was
				// and the row is still returned.
				Log.e("Exception",e.toString());
			}
        Log.e("IN","IMAGE");
        }
        else
        {
    	Bitmap bmThumbnail;
    	bmThumbnail = ThumbnailUtils.createVideoThumbnail(data.get(position),MediaStore.Video.Thumbnails.MICRO_KIND);

    	h.thumb_image.setImageBitmap(bmThumbnail);
    	Log.e("IN","VIDEO");
        }
        return vi;
    }
    /**
     * Decodes the path and scales it to 64x64. Any exception is caught and ignored, so the method
     * returns whatever bitmap was assigned before the failure, which may be null.
     */
    public Bitmap getBitmap(String path)
    {
    	Bitmap imgthumBitmap=null;
    try
    {
    Holder h= new Holder();
    FileInputStream fis = new FileInputStream(path);
    imgthumBitmap=BitmapFactory.decodeStream(fis);
    fis.close();

    imgthumBitmap=Bitmap.createScaledBitmap(imgthumBitmap, 64,64, false);
    ByteArrayOutputStream bytearroutstream = new ByteArrayOutputStream();
    imgthumBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , bytearroutstream);
    h.thumb_image.setImageBitmap(imgthumBitmap);
    	
	}
	catch (Exception e) {
	}
    return imgthumBitmap;
    }
     /**
      * Removes by index from the shared list and refreshes the attached views; an index outside
      * 0..size-1 throws IndexOutOfBoundsException.
      */
     public void remove(int pos) {
	      data.remove(pos);
	      notifyDataSetChanged();
	  }
}
