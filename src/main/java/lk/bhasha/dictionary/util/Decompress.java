/*
 * Extracts a zip archive into a folder whose path is used as a plain string prefix, so the folder
 * path needs a trailing separator for entries to land inside it. The constructor creates that
 * folder. unzip and unzipnew both read entries in order through a ZipInputStream and pass each
 * name to _entryFile, which gives null for names that resolve outside the folder, and those
 * entries are skipped. unzip also creates directory entries and copies byte by byte. unzipnew
 * copies through a 1024-byte buffer and reports success as a boolean.
 */
package lk.bhasha.dictionary.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private static final String TAG = Decompress.class.getSimpleName();
	private String _zipFile; 	//this contains the path with name
	private String _location;
	/**
	 * Percentage set by unzip while copying; extractedBytes is never reset between entries, and it
	 * is divided by the current entry's declared size, so 512 bytes of a 2048-byte first entry
	 * gives 25.
	 */
	private long progress = 0;
	
	
	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		// An empty suffix makes the extraction folder itself, with any missing parents.
		_dirChecker("");
	}

	public void unzip() {
		try  { 
			FileInputStream fin = new FileInputStream(_zipFile); 
			ZipInputStream zin = new ZipInputStream(fin); 
			ZipEntry ze = null; 
			long extractedBytes = 0;
			while ((ze = zin.getNextEntry()) != null) { 
				Log.v(TAG, "Unzipping " + ze.getName()); 

				File target = _entryFile(ze.getName());
				if (target == null) {
					Log.w(TAG, "Skipping entry outside target folder: " + ze.getName());
					continue;
				}

				if(ze.isDirectory()) { 
					_dirChecker(ze.getName()); 
				} else { 
					FileOutputStream fout = new FileOutputStream(target); 
					int next;
					while((next = zin.read()) != -1) { 
						fout.write(next);
						extractedBytes++;
						// Multiplying a long before dividing keeps the percentage whole without
						// int overflow on large entries.
						progress = (extractedBytes * 100) / ze.getSize();
						Log.d(TAG, "progress="+progress);
					} 

					zin.closeEntry(); 
					fout.close(); 
				} 

			} 
			zin.close(); 

		} catch(Exception e) { 
			e.printStackTrace();
		} 

	}


	/**
	 * resolve an entry name below the extraction folder, or null if it lies outside
	 */
	private File _entryFile(String name) throws IOException {
		// An empty location falls back to the current directory. Canonical paths remove "..", so
		// "/d/databases/" plus "../x.db" resolves to "/d/x.db".
		File base = new File(_location.length() == 0 ? "." : _location).getCanonicalFile();
		File target = new File(_location + name).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as "/d/databases2" from passing the prefix
		// test against "/d/databases".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (target.equals(base) || target.getPath().startsWith(basePath)) {
			return target;
		}
		return null;
	}


	/**
	 * check directory
	 */
	private void _dirChecker(String dir) { 
		File f = new File(_location + dir); 

		if(!f.isDirectory()) { 
			f.mkdirs(); 
		} 
	}


	/**
	 * Unzip the given zip file. Returns false when the archive could not be read.
	 */
	public boolean unzipnew() {
		// Open the zip file
		final int BUFFER_SIZE = 1024;
		
		try {
			FileInputStream fileStream = new FileInputStream(_zipFile);
			ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileStream));
			ZipEntry zipEntry = null;

			// Reading data
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				System.out.println("Extracting: " + zipEntry);

				int size = 0;
				byte[] buffer = new byte[BUFFER_SIZE];

				File target = _entryFile(zipEntry.getName());
				if (target == null) {
					Log.w(TAG, "Skipping entry outside target folder: " + zipEntry.getName());
					continue;
				}

				FileOutputStream fout = new FileOutputStream(target);    
				BufferedOutputStream bufferOut = new BufferedOutputStream(fout, BUFFER_SIZE);

				while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
					bufferOut.write(buffer, 0, size);
				}

				bufferOut.flush();
				bufferOut.close();
			}

			zipInputStream.close();
			// Gives false on any exception, including one thrown partway through; entries written
			// before the failure stay on disk.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
