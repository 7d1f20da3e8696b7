/*
 * Downloads the resource at a URL built from a base and an encoded value. It saves the result as
 * filename.fileExt in a Download folder, on external storage when that is mounted and in
 * app-private storage otherwise, then returns the saved path together with the extension.
 */
package com.selnoza.Service.request;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ServiceRequestGETStream{

	File resumeFile;
	String documentPath;
	/**
	 * One array is reused by every call, so a later call overwrites the result a caller still
	 * holds.
	 */
	String[] returnValues = new String[2];

	public String [ ] requestService(Context context, String getUrl, String val, String filename, String fileExt) {

		documentPath = null;
		try {
			// The value is form-encoded before it is appended, so a space becomes + and & becomes
			// %26.
			String DownloadUrl = getUrl+URLEncoder.encode(val);

			URL url = new URL(DownloadUrl);
			URLConnection connection = url.openConnection();
			connection.connect();

			// download the file
			InputStream input = new BufferedInputStream(connection.getInputStream());


			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				resumeFile = new File(Environment.getExternalStorageDirectory() + "/Download/");
				if (!resumeFile.exists()) {
					resumeFile.mkdirs();
				}
			} else {
				resumeFile = new File(context.getFilesDir(), "/Download/");
				resumeFile.mkdirs();
			}

			File temp = new File(resumeFile.getAbsoluteFile()+"/"+filename+"."+fileExt);
			documentPath = temp.getPath();

			OutputStream output = new FileOutputStream(temp);


			byte data[] = new byte[1024];
			long total = 0;
			int count;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((count = input.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		}catch (Exception e){
			e.printStackTrace();
			documentPath = null;
		}

		// After a failure, documentPath is null: no path is returned.
		returnValues[0] = documentPath;
		// The extension is returned even when the download failed.
		returnValues[1] = fileExt;
		return returnValues;
	}

}
