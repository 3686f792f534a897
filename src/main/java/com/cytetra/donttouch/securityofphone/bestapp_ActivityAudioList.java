/*
 * Lists every external audio item in MediaStore, sorted by title, and stores the content URI of
 * the tapped item under SOUND_URI before closing. On API 23 and later, READ_EXTERNAL_STORAGE is
 * requested first, and the list fills only after it is granted; older versions load at once.
 * bestapp_AlarmService plays that URI when the stored sound index is past its built-in melodies.
 */
package com.cytetra.donttouch.securityofphone;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** Lists the phone's audio by title; the one tapped becomes the alarm sound. */
public class bestapp_ActivityAudioList extends Activity {
	ListView audioList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioList = new ListView(this);
		setContentView(audioList);
		audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
						.putString("SOUND_URI", ContentUris.withAppendedId(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString())
						.commit();
				finish();
			}
		});
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// If the user refuses, or the request returns no results, onRequestPermissionsResult
			// loads nothing and the list stays empty.
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		} else {
			loadAudio();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadAudio();
		}
	}

	void loadAudio() {
		// _ID has to be in the projection because the cursor adapter needs it for row ids; TITLE
		// is the only column shown.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
				null, null, MediaStore.Audio.Media.TITLE);
		audioList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
				cursor, new String[]{MediaStore.Audio.Media.TITLE}, new int[]{android.R.id.text1}, 0));
	}
}
