/*
 * Downloads one audio file on a background thread from the URL given as the first argument and
 * saves it as the app-private file "audioads.mp3". It then passes an integer result code to the
 * controller's audioAdRetrieved on the UI thread. The code is 0 on success, 4 for HTTP 404, 2 for
 * a malformed URL, and 3 for any other status or exception.
 */
package com.velvatro;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdAudioTask extends AsyncTask<String, Integer, Integer> 
{
	private AdController controller;
	private Context context;
	
	//Result Codes
	private final int resultOk = 0;
	private final int resultMalformedUrl = 2;
	private final int resultIoError = 3;
	private final int resultNotFound = 4;

	private final String fileName = "audioads.mp3";

	public AdAudioTask(AdController controller, Context context) 
	{
		super();
		
		this.controller = controller;
		this.context = context;
	}
	
	@Override
	protected void onProgressUpdate(Integer... args) 
	{
	}
	
	@Override
	protected void onPreExecute() 
	{
	}
	
	@Override
	protected void onCancelled() 
	{
		AdLog.d("LBAdController", AdJSInterface.d(""));
		super.onCancelled();
	}

	@Override
	protected Integer doInBackground(String... args) 
	{
		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection urlConnection = null;
		
		try 
		{
			URL url = new URL(args[0]);
			
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(AdRequest.d(""));
			// Connecting fails after 5000 ms, and the resulting IOException becomes resultIoError.
			urlConnection.setConnectTimeout(5000);
			urlConnection.connect();

			switch (urlConnection.getResponseCode()) 
			{
				case HttpURLConnection.HTTP_OK:
					// Retrieve the file
					
					in = urlConnection.getInputStream();
					// MODE_PRIVATE replaces any file saved by an earlier run.
					out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
	
					byte[] buffer = new byte[128];
					int length = 0;
					// The body is copied in 128-byte chunks until read returns -1 at the end of
					// the stream.
					while ((length = in.read(buffer)) > 0) 
					{
						out.write(buffer, 0, length);
					}
					
					// The streams are closed here, and the finally block below closes them again,
					// ignoring any IOException.
					try { in.close(); } 
					catch (IOException e) { }
					finally { out.flush(); out.close(); }
					break;
	
				case HttpURLConnection.HTTP_NOT_FOUND:
					return resultNotFound;
	
				default:
					return resultIoError;
			}
		} 
		catch (MalformedURLException e) 
		{
			return resultMalformedUrl;
		} 
		catch (IOException e) 
		{
			return resultIoError;
		} 
		catch (Exception e) 
		{
			return resultIoError;
		} 
		finally 
		{
			try { if (in != null) in.close(); } 
			catch (IOException e) { }
			try { if (out != null) out.close(); } 
			catch (IOException e) { }
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		
		// This is reached only when the HTTP_OK branch finishes without an exception.
		return resultOk;
	}
	
	@Override
	protected void onPostExecute(Integer result) 
	{
		// AsyncTask calls this only when the task was not cancelled; a cancelled task goes to
		// onCancelled instead.
		controller.audioAdRetrieved(result);
	}
}
