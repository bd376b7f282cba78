package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the gallery for one image and copies it into the app's own files. It finishes with
 * RESULT_OK and the extras "imageUrl" (the copy's path) and "type", or with RESULT_CANCELED and
 * "type" when nothing was picked or the image can't be read.
 */
public class AlbumActivity extends Activity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start asks the gallery. After a recreation the pending result still
		// arrives, and asking again would open a second picker.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The caller's type comes back on every outcome. Cancelled is set first, so any path that
		// doesn't reach RESULT_OK reports it.
		Intent result = new Intent().putExtra("type", getIntent().getIntExtra("type", 0));
		setResult(RESULT_CANCELED, result);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// One fixed file, so each pick overwrites the last copy.
			File image = new File(getFilesDir(), "album_image");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(image)) {
				byte[] buffer = new byte[8192];
				// read returns -1 at the end. The > 0 test also stops on 0.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				setResult(RESULT_OK, result.putExtra("imageUrl", image.getPath()));
			} catch (IOException | RuntimeException e) {
				Log.e("AlbumActivity", "can't read the picked image", e);
			}
		}
		finish();
	}
}
