package dorrario.textpic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Main screen. Lets the user choose a picture with the system picker, hands its Uri and its
 * bitmap, loaded through the shared image loader, to MyApplication and opens PicResizeHDActivity.
 */
public class MainHDActivity extends Activity implements View.OnClickListener {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_hd);
		findViewById(R.id.pick).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the pick button has this listener, so every click opens the picker. The answer
		// comes back to onActivityResult under PICK_IMAGE.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the user on this screen.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		Uri uri = data.getData();
		MyApplication app = (MyApplication)getApplication();
		app.setImageUri(uri);
		// The bitmap loads synchronously, so it is stored before PicResizeHDActivity starts and
		// reads it.
		app.setBitmap(ImageLoader.getInstance().loadImageSync(uri.toString()));
		startActivity(new Intent(this, PicResizeHDActivity.class));
	}
}
