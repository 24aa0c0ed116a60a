/*
 * Lets the user pick photo or video files from the gallery one pick at a time and lists them with
 * thumbnails through LazyAdapter. Tapping a row offers to delete it, and Next opens Submit_FreeAd
 * while fewer than nine rows are listed. Each accepted path goes into the static list backing the
 * adapter and into CommonUtils.selectItemlist. The latest picked path is also written to shared
 * preferences under CommonUtils.ITEMS. A banner ad is loaded when the view is created.
 */
package com.zalmero.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmero.adapter.LazyAdapter;
import com.zalmero.commomutils.CommonUtils;
import com.zalmero.ui.progress.MaterialProgressBar;

import java.util.ArrayList;

/**
 * Suppresses lint API-level warnings for calls such as EXTRA_ALLOW_MULTIPLE, added in API 18; it
 * adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class PostFreeAd extends Fragment {

	Button submit, btnGalleryPickMul, next;
	GridView gridGallery;
	Handler handler;
	private Uri fileUri;

	EditText name, email, phone, adTitle, description;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Request code for the chooser; its value equals MEDIA_TYPE_VIDEO, but it is compared only
	 * against requestCode.
	 */
	private static final int SELECT_MEDIA = 2;
	ImageView imgSinglePick, imgView;
	ImageButton pickPhotos;
	String img_Decodable_Str, action;
	Cursor cursor;
	ImageLoader imageLoader;
	ListView videolist;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
	Spinner spinnerCategory, spinnerLocation;
	LazyAdapter adapterLazy;
	TextView preview;
	/**
	 * Static, so it is shared by all instances and outlives the view; initializeControls replaces
	 * it with an empty list each time a view is created.
	 */
	static ArrayList<String> list;
	static String countItems;
	int i = 1;
	ArrayList<String> imageList = new ArrayList<String>();
	ArrayList<Integer> j = new ArrayList<Integer>();
	String selectedPath = "", s;
	LinearLayout linear, linear1, linear2;
	ViewSwitcher viewSwitcher;

	MaterialProgressBar progressBar;

	static StringBuilder sb = new StringBuilder();
	Appnext appnext;

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.post_free_ad, container,
				false);

		AdView mAdView = rootView.findViewById(R.id.adView);
		mAdView.setVisibility(View.VISIBLE);

		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		initializeControls(rootView);

		btnGalleryPickMul.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Counts the rows currently in the list, so 0 to 8 rows proceed and 9 or more show
				// the toast; with no adapter set yet the count is 0, and Next still opens the next
				// screen.
				if (videolist.getCount() < 9) {
					CommonUtils.startActivity(getActivity(),
							Submit_FreeAd.class);
				}

				else {
					CommonUtils.DisplayToastMessage(getActivity(),
							"Select upto 8 files only.");
				}
			}
		});
		videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping any row asks whether to delete that row.
				showDeleteAlert(position);
			}
		});

		return rootView;
	}

	/**
	 * initializes controls / views on layout resource
	 * 
	 * @param root
	 *            is the resource layout view
	 */
	public void initializeControls(View root) {

		next = root.findViewById(R.id.btnNext);
		videolist = root.findViewById(R.id.ListView);
		handler = new Handler();
		preview = root.findViewById(R.id.preview);

		imgSinglePick = root.findViewById(R.id.imgSinglePick);

		btnGalleryPickMul = root.findViewById(R.id.btnGalleryPickMul);

		list = new ArrayList<String>();

	}

	public void showDeleteAlert(final int pos) {

		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle("Delete");
		ab.setMessage("Are you sure to delete this image?");
		ab.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();

			}
		}).setPositiveButton("YES", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Removes the entry from the static list through the adapter, then reads the count
				// after removal: three rows become "Total Selected Items : 2".
				adapterLazy.remove(pos);

				int k = videolist.getCount();
				if (k == 0) {
					preview.setText("Preview");
				} else {
					preview.setText("Total Selected Items : " + k);
				}

			}
		});

		AlertDialog alertDialog = ab.create();

		// show alert
		alertDialog.show();

	}

	/**
	 * Asks for a pick of any MIME type through a chooser. Multiple selection is requested, but
	 * onActivityResult reads only getData(), so each result adds at most one path.
	 */
	public void openGallery() {
		Intent intent = new Intent();
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.setAction(Intent.ACTION_PICK);
		this.startActivityForResult(Intent.createChooser(intent,
				"Complete action using"), SELECT_MEDIA);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored with no toast.
		if (resultCode == Activity.RESULT_OK) {

			// When an Image is picked
			if (requestCode == SELECT_MEDIA) {
				Uri selectedImageUri = data.getData();

				// getting selected path
				selectedPath = getPath(selectedImageUri);

				ENABLE_SESSION(selectedPath);

				// endsWith is case sensitive, so ".JPG" or ".MP4" is rejected as invalid.
				if (selectedPath.endsWith(".jpg")
						|| selectedPath.endsWith(".png")
						|| selectedPath.endsWith(".jpeg")
						|| selectedPath.endsWith(".mp4")
						|| selectedPath.endsWith(".avi")
						|| selectedPath.endsWith(".3gp")) {
					GET_SESSION();
					list.add(selectedPath);

					ENABLE_SESSION(selectedPath);

					// Computed before the adapter is rebuilt, so the +1 counts the path just
					// added: two rows shown plus this pick gives 3.
					int k = videolist.getCount() + 1;
					preview.setText("Total Selected Items : " + k);
					CommonUtils.selectItemlist.add(selectedPath);

				}

				else {
					CommonUtils.DisplayToastMessage(getActivity(),
							"Invalid File");
				}

			}

			else {
				CommonUtils.DisplayToastMessage(getActivity(), "Invalid File");
			}

			// The adapter is rebuilt over the whole list after every OK result, even a rejected
			// pick. An empty list shows "Invalid File", which gives a second toast after a
			// rejected first pick.
			if (list != null && list.size() > 0) {
				adapterLazy = new LazyAdapter(getActivity(), list);
				videolist.setAdapter(adapterLazy);
			} else {
				CommonUtils.DisplayToastMessage(getActivity(), "Invalid File");
			}

		}
	}

	/**
	 * helper to retrieve the path of an image URI
	 */
	public String getPath(Uri uri) {
		// Reads the media DATA column for the URI; the cursor comes from managedQuery, so the
		// activity manages its lifecycle, and it is also kept in a field.
		String[] projection = { MediaStore.Images.Media.DATA };
		cursor = getActivity().managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return "";
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// Returns "" when the column is absent or the cursor has no rows, and a null column value
		// also becomes "".
		if (column_index < 0 || !cursor.moveToFirst()) {
			return "";
		}
		String path = cursor.getString(column_index);
		return path == null ? "" : path;
	}

	/**
	 * Writes one preference key and commits synchronously; each call replaces the previous value,
	 * so only the latest path is kept.
	 */
	public void ENABLE_SESSION(String s) {
		CommonUtils.sharedpreferences = getActivity().getSharedPreferences(
				CommonUtils.MyPREFERENCES, Context.MODE_PRIVATE);
		// Creating editor to store user data to SharedPreferences
		SharedPreferences.Editor editor = CommonUtils.sharedpreferences.edit();
		editor.putString(CommonUtils.ITEMS, s);
		editor.commit();

	}

	/**
	 * Returns the stored path, or "" when nothing has been stored.
	 */
	public String GET_SESSION() {
		CommonUtils.sharedpreferences = getActivity().getSharedPreferences(
				CommonUtils.MyPREFERENCES, Context.MODE_PRIVATE);
		return CommonUtils.sharedpreferences.getString(CommonUtils.ITEMS, "");
	}

}
