/*
 * Static file services called with UMEventArgs: picking a file, reading and writing text or bytes,
 * existence checks and deletion, copying, downloading, uploading, image compression, Base64
 * conversion and temp-file naming. Most methods turn a "path"-style argument into a File through
 * ThirdControl.getFile against the calling activity, act on it with java.io, and then report
 * either by RTHelper.execCallBack or through a ServiceCallback from getServiceCallback. Several
 * bracket their work with RTHelper.enterService and exitService under the method's name. The one
 * piece of shared mutable state they use is mRand, which both external temp-name generators draw
 * from.
 */
package com.galnovex.uap.um.runtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.galnovex.uap.um.activity.XFileSelector;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.common.Common;
import com.galnovex.uap.um.core.OnUMActivityResultListener;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.download.Downloader;
import com.galnovex.uap.um.download.SimpleListener;
import com.galnovex.uap.um.file.FileUpLoader;
import com.galnovex.uap.um.lexer.UMParser;
import com.galnovex.uap.um.service.ServiceCallback;
import com.galnovex.uap.um.service.UMFileDownloadService;
import com.galnovex.uap.um.third.ThirdControl;
import com.galnovex.uap.um.util.BitmapUtil;
import com.galnovex.uap.um.util.FileHelper;
import com.galnovex.uap.um.util.SimpleCallback;
import com.galnovex.uap.um.util.UMZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class UMFile {
	
	/**
	 * Charset that read and write use when the "charset" argument is absent.
	 */
	public static final String UTF_8 = "UTF-8";
	
	private static String callBack = null;
	static public String INTERNAL_FILE = "DownloadFile";
	
	/**
	 * 打开文件选择器
	 * 
	 * @param args
	 */
	static public void openFileSelector(UMEventArgs args) {
		RTHelper.enterService(UMFile.class,"openFileSelector",args);
		Intent intent = new Intent(args.getUMActivity(), XFileSelector.class);
		intent.putExtra("filter", args.getString("filter", ""));
		intent.putExtra("path", args.getString("path", ""));
		
		UMActivity ctx = args.getUMActivity();
		// Captured as final locals because the listener runs later, after the selector returns,
		// and it has to build a fresh UMEventArgs that carries the caller's callback.
		final String callback = args.getString("callback", "");
		final Object callback_object = args.get("callback_object");
		
		OnUMActivityResultListener listener = new OnUMActivityResultListener() {
			@Override
			public void onUMActivityResult(UMActivity activity, int requestCode, int resultCode, Intent intent) {
				// The same 1792 is passed to startActivityForResult below, and the result code
				// must match it too; a result with any other pair of codes is ignored.
				if (requestCode == 1792 && resultCode == 1792) {
					UMEventArgs args = new UMEventArgs(activity);
					try {
						args.put("file", intent.getStringExtra("file"));
						args.put("callback", callback);
						args.put("callback_object", callback_object);
						RTHelper.execCallBack(args);
					} catch(Exception e) {
						// A failing callback is reported as error "500" through the
						// ServiceCallback chosen by getServiceCallback.
						getServiceCallback(args).error("500", e.toString());
					}
				}
			}
		};
		// The listener is set on the activity before the selector is launched, so the result has
		// somewhere to go.
		ctx.setOnUMActivityResultListener(listener);
		ctx.startActivityForResult(intent, 1792);
		RTHelper.exitService(UMFile.class,"openFileSelector",args);
	}
	
	/**
	 * 写
	 * @param args
	 * @return
	 */
	static public String write(UMEventArgs args) {
		RTHelper.enterService(UMFile.class,"write",args);
		
		String charset = args.getString("charset", UTF_8);
		String content = args.getString("content","");
		String filename = getPath(args);   

		boolean rs = true;
		byte[] data = null;
		// With type "binary" (any case), content is read as a comma-separated list of byte values,
		// e.g. "[72, 105]" becomes {72, 105}; otherwise the text is encoded with the charset.
		if(args.getString("type", "text").equalsIgnoreCase("binary")){
			data = stringToByteArray(content);
		}
		else{
			data = content.getBytes(Charset.forName(charset));
		}
		// Append defaults to false, so the file is overwritten. The callback below runs whether or
		// not the write succeeded, and the outcome is returned as "true" or "false".
		rs = FileHelper.writeToFile(filename, args.getBoolean("append", false), data);
		//回调
		RTHelper.execCallBack(args);
		RTHelper.exitService(UMFile.class,"write",args);
		return String.valueOf(rs);
	}
	
	/**
	 * 检查文件是否存在
	 * @param args path 文件所在目录，file 文件名
	 * @return
	 */
	public static boolean exists(UMEventArgs args) {
		// Both the directory ("path") and the file name ("file") are required; if either is empty,
		// the answer is false without touching the file system.
		if (TextUtils.isEmpty(args.getString("path")) || TextUtils.isEmpty(args.getString("file"))) {
			return false;
		}
		// Resolved directory plus "/" plus the bare file name; the same string is rebuilt in
		// remove.
		String file = ThirdControl.getFile(args.getUMActivity(), args.getString("path")) + "/" + args.getString("file");
		
		if (!TextUtils.isEmpty(file)) {
			File f = new File(file);
			if (f != null && f.exists()) {
				return true;
			}
		} 
		return false;
	}
	
	public static void remove(UMEventArgs args) {
		// Delegates to exists, so a missing path or file argument is reported as "file not found".
		boolean isExist = exists(args);
		
		if (isExist) {
			String path = ThirdControl.getFile(args.getUMActivity(), args.getString("path")) + "/" + args.getString("file");
			File file = new File(path);
			boolean deleted = file.delete();
			// status is "success" in every branch; callers tell the outcomes apart by delStatus
			// ("1" only when File.delete returned true) and by msg.
			if (deleted) {
				args.put("status", "success");
				args.put("delStatus", "1");
				
			} else {
			    args.put("status", "success");
			    args.put("delStatus", "0");
			    args.put("msg", "删除失败");
			}
		} else {
			args.put("status", "success");
			args.put("delStatus", "0");
			args.put("msg", "未找到文件");
		}		
		//回调
		RTHelper.execCallBack(args);
	}
	
	/**
	 * 获取path参数对应的完整路径
	 * @param args
	 * @return
	 */
	private static String getPath(UMEventArgs args) {
		// A missing path becomes "", which resolves to the same base directory that getFilesDir
		// returns.
		String path = args.getString("path", "");
		return ThirdControl.getFile(args.getUMActivity(), path ).getAbsolutePath();
	}
	
	/**
	 * Strips at most one leading "[" and one trailing "]" before trimming, so whitespace outside
	 * the brackets keeps them in place and makes the parse fail.
	 */
	private static byte[] stringToByteArray(String value) {
		if (value.startsWith("[")) {
			value = value.substring(1);
		}
		if (value.endsWith("]")) {
			value = value.substring(0, value.length() - 1);
		}
		value = value.trim();
		// An empty list gives a zero-length array instead of one empty element.
		String[] sbyte = value.isEmpty() ? new String[0] : value.split(",");
		byte[] rs = new byte[sbyte.length];
		for (int i = 0; i < sbyte.length; i++) {
			// Byte.valueOf accepts only -128..127, so "200" or a non-number throws
			// NumberFormatException out of write.
			rs[i] = Byte.valueOf(sbyte[i].trim());
		}
		return rs;
	}
	
	public static String read(UMEventArgs args){
		RTHelper.enterService(UMFile.class,"read",args);
		
		String charset = args.getString("charset", UTF_8);
		String filename = getPath(args);
		String bindfield = args.getString("bindfield", "content");
		
		String content = "";
		byte[] data = FileHelper.readFromFile(filename);
		// A missing or unreadable file (null data) leaves content as "".
		if (data != null) content = new String(data, Charset.forName(charset));
		
		//赋值到绑定字段
		if (!TextUtils.isEmpty(bindfield))
			args.getUMActivity().getUMContext().setValue(bindfield, content);
		
		//回调
		RTHelper.execCallBack(args);
		RTHelper.exitService(UMFile.class,"read",args);
		return content;
	}
	
	public static void delete(UMEventArgs args){
		args.check("path");
		String filename = args.getString("path");
		// A path that does not start with /data/data is taken as relative to getFilesDir, e.g.
		// "a/b.txt" becomes base + "/a/b.txt".
		if (!filename.startsWith("/data/data")){
			filename = getFilesDir(args) + "/" + filename;
		}
		File f = new File(filename);
		// Anything that is not a regular file, including a path that does not exist, goes to the
		// directory deleter.
		if (f.isFile()) {
			FileHelper.umDelFile(filename);
		}else{
			FileHelper.umDeleteDir(filename);
		}
	}
	
	public static void createDir(UMEventArgs args){
		RTHelper.enterService(UMFile.class,"createDir",args);
		args.check("path");
		String filename = args.getString("path");
		// Unlike delete and isExists, the path is handed over as given and not resolved against
		// the files directory.
		FileHelper.umCreateDir(filename);
		RTHelper.exitService(UMFile.class,"createDir",args);
	}
	
	/**
	 * Compares the lower-cased name with extname exactly as passed, so extname should be lower
	 * case and have no dot: ("photo", "jpg") gives "photo.jpg" and ("photo.JPG", "jpg") stays
	 * unchanged. A name ending in the bare letters, such as "myjpg", is also left as is.
	 */
	public static String joinFileName(String filename, String extname) {
		String rs = filename.trim();
		if(!rs.toLowerCase().endsWith(extname)) {
			rs += "." + extname;
		}
		return rs;
	}
	
	public static String saveImageToAlbum(UMEventArgs args){
		String fromFilePath = args.getString("path");
		// Takes the text after the last "/", or the whole path when there is none (lastIndexOf
		// gives -1, +1 gives 0).
		String fileName = fromFilePath.substring(fromFilePath.lastIndexOf("/")+1, fromFilePath.length());
		String toFilePath = Environment.getExternalStorageDirectory() + "/Pictures/";
		toFilePath = toFilePath + fileName;
		args.put("from", fromFilePath);
		// from and to are written into the caller's args so copyFile can read them; any "override"
		// flag in args therefore applies, and an existing album file makes the copy fail.
		args.put("to", toFilePath);
		
		String result = copyFile(args);
		
		// The callback gets only the callback, callback_object and msg (the copy result string),
		// not the paths.
		UMEventArgs newArgs = new UMEventArgs(args.getUMActivity());
		newArgs.put("callback", args.getString("callback"));
		newArgs.put("callback_object", args.get("callback_object"));
		
		if(result.equals("SUCCESS")){
			//保存图片成功后，更新系统相册
			args.getUMActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(("file://" + toFilePath))));
			
			newArgs.put("msg", result);	
			RTHelper.execCallBack(newArgs);
			
			return "SUCCESS";
		}
		else{	
			newArgs.put("msg", result);	
			RTHelper.execCallBack(newArgs);
		}
		
		return result;
	}
	
	public static String copyFile(UMEventArgs args) {
		RTHelper.enterService(UMFile.class,"copyFile",args);
		String from = args.getString("from");
		String to = args.getString("to");
		boolean override = args.getBoolean("override", false);
		// Errors are returned as "ERROR - ..." strings rather than thrown; only the exact string
		// "SUCCESS" means the copy was made.
		if (TextUtils.isEmpty(from)) return "ERROR - from is empty";
		if (TextUtils.isEmpty(to)) return "ERROR - to is empty";

		UMActivity ctx = args.getUMActivity();
		// Only the source goes through UMParser.parseExpr; the destination is used as given.
		from = new UMParser().parseExpr(from, ctx);
		
		File fromFile = null;
		boolean isAssets = false;
		// Sources with the android_asset URL prefix are read from the app's assets, so no File
		// exists for them and the existence check below is skipped.
		if(from.startsWith("file:///android_asset/")){
			isAssets = true;
		}
		else{
			fromFile = ThirdControl.getFile(ctx, from);
		}
		
		// Only non-asset sources are checked for existence here.
		if (fromFile != null && !fromFile.exists()) return "ERROR - " + from + " is not exists";
		File toFile = ThirdControl.getFile(ctx, to);
		if (!override && toFile.exists()) return "ERROR - " + to + " has exists";
		
		try{
			int size = -1;
			byte[] buf = new byte[1444];
			InputStream inStream = null;
			FileOutputStream outStream;
			
			if(isAssets){				
				// Loads the asset as a class resource under /assets/. If it is missing, the stream
				// is null, and the exception raised when it is read is caught below and returned
				// as an ERROR string.
				inStream = ctx.getClass().getResourceAsStream("/assets/" + from.replace("file:///android_asset/", ""));
			}
			else if(fromFile != null){
				inStream = new FileInputStream(fromFile);
			}
			outStream = new FileOutputStream(toFile);
			 
			while ((size = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, size);
			}
			outStream.flush();
			outStream.close();
			inStream.close();
		} catch(Exception error) {
			return "ERROR - " + error.getMessage();
		}
		
		RTHelper.exitService(UMFile.class,"copyFile",args);
		return "SUCCESS";
	}
	
	
	public static void download(final UMEventArgs args) {
		
		// Spaces encoded as "+" are rewritten as "%20" before the URL is used.
		String url = args.getString("url").replace("+", "%20");
		
		String file = args.getString("locate", "");
		
		boolean override = args.getBoolean("override", false);
		
		String fileName = args.getString("filename");
		
		if (url == null || url.equals("")) return;
		
		int nameStart = url.lastIndexOf("/")+1;
		
		if (fileName == null || fileName.equals("")) {
			//默认下载名称为url链接的名称
			fileName = url.substring(nameStart, url.length());
		}
		
		//设置下载位置
		if(!("").equals(file)) {
			//如果文件夹不存在则创建
			File downFile = ThirdControl.getFile(args.getUMActivity(), file);
			if (!downFile.exists()){
				// mkdir creates only the last directory level, so a locate whose parent is missing
				// is not created.
				downFile.mkdir();
			}
		}
		// An empty locate resolves, through ThirdControl.getFile, to the base directory.
		File downFile = new File(ThirdControl.getFile(args.getUMActivity(), file) + "/" + fileName);
		file = downFile.getAbsolutePath();
		
		ServiceCallback cbObject = getServiceCallback(args);
		File oldFile = new File(file);
		// If the target already exists and override is false, the callback gets {"path": absolute
		// path} straight away and nothing is downloaded; with override, the old file is deleted
		// first.
		if (oldFile.exists()) {
			if (!override) {
				JSONObject res = new JSONObject();
				try {
					res.put(PATH, oldFile.getAbsolutePath());
					cbObject.execute(res);
					return;
				} catch (JSONException e) {
					cbObject.error("404", e.getMessage());
					return;
				}
			}else{
				oldFile.delete();
			}
		}		
		
		SimpleListener listener = new SimpleListener(args,cbObject);
		// The args are given to Downloader before run starts, so this download carries these
		// arguments; SimpleListener passes progress and the result to cbObject.
		Downloader.setArgs(args);
		Downloader.run(args.getUMActivity(), listener, url, file);
	}

	/**
	 * A callback_object that is already a ServiceCallback is used as is and removed from args. A
	 * null or any other object gets a new UMFileDownloadService over the activity and these args.
	 */
	public static ServiceCallback getServiceCallback(final UMEventArgs args) {
		Object cbobj = args.get("callback_object");
		ServiceCallback cbObject = null;
		if (cbobj == null) {
			cbObject =  new UMFileDownloadService(args.getUMActivity(),args);
		} else if (cbobj instanceof ServiceCallback) {
			args.popString("callback_object", "");
			cbObject = (ServiceCallback) cbobj;
		} else {
			cbObject =  new UMFileDownloadService(args.getUMActivity(),args);
		}
		return cbObject;
	}

	/**
	 * Argument keys read by upload and the result key written by download.
	 */
	private static final String URL = "url";
	private static final String PATH = "path";
	private static final String FILE_NAME= "filename";

	//上传文件列表，暂未实现
	public static void uploadList(final UMEventArgs args) {
	}
	//上传文件
	public static void upload(final UMEventArgs args) {
		final UMActivity ctx = args.getUMActivity();
		String url = args.getString(URL);
		String file = args.getString(FILE_NAME);
		
		//含文件列表时按列表上传
	    if (args.containsKey("filelist")) {
	    	// When a "filelist" key is present, the call goes to uploadList and the single-file
	    	// path below is not taken.
	    	uploadList(args);
	    } else {
	        final String bindfield = args.getString("bindfield");
	    	if(args.containsKey("compressionRatio")) {
	    		String compreStr = args.getString("compressionRatio","0.5");
	    		// The ratio becomes a JPEG quality, e.g. 0.5 gives 50. The output is JPEG data
	    		// even though the name ends in .png.
	    		Float compressionRatio = Float.valueOf(compreStr);
				Bitmap bm = BitmapUtil.newFile(ctx, file);
				FileOutputStream fos = null;
				try {
					Date curDate = new Date(System.currentTimeMillis());
					File compressedFile = ThirdControl.getFile(ctx, curDate.toString()+".png");
					fos = new FileOutputStream(compressedFile);
					bm.compress(Bitmap.CompressFormat.JPEG,(int)(compressionRatio*100), fos);
					fos.close();
					// The upload then sends the compressed copy; if an IOException occurs, the
					// original file path is kept.
					file = compressedFile.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileUpLoader fileLoader = new FileUpLoader(url, file, new SimpleCallback() {
				public void callback(int what, Object value) {
					// A null activity, a null value or what == -1 counts as failure. In that case
					// the optional "error" action is run with the original args, and the callback
					// is skipped.
					if(!check(ctx,bindfield,what,value)) {
						String error = args.getString("error", "");
						if(!Common.isEmpty(error)) {
							ctx.run(error, args);
						}
						return;
					}
					//赋值到绑定字段
					if (!TextUtils.isEmpty(bindfield)) {
						JSONObject json = null;
						try {
							// The server reply must parse as a JSON object. The callback runs only
							// when bindfield is set and parsing succeeds; a parse failure is only
							// printed.
							json = new JSONObject(value.toString());
							ctx.getUMContext().setValue(bindfield, json);
							//回调
							RTHelper.execCallBack(args);
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}   
				}
				private boolean check(UMActivity ctx, String bindfield,
						int what, Object value) {
					return ctx != null && value != null && what != -1;
				}
				
			});
			fileLoader.start();
	    }
	}
	public static String getFilesDir(UMEventArgs args){
		// The directory that ThirdControl gives for an empty path; delete and isExists put it in
		// front of relative paths.
		return ThirdControl.getFile(args.getUMActivity(), "" ).getAbsolutePath();
	}
	
	public static boolean isExists(UMEventArgs args){
		boolean isExists = false;
		args.check("path");
		String filename = args.getString("path");
		try{
			// Same resolution rule as delete. Any exception is swallowed, and the result is then
			// false.
			if (!filename.startsWith("/data/data")){
				filename = getFilesDir(args) + "/" + filename;
			}

			File f = new File(filename);

			if (f.exists()) {
				isExists = true;
			}
		}
		catch(Exception ex){
			
		}
		
		return isExists;
	}
	
	/**
	 * 文件解压
	 * 
	 * @param args
	 */
	public static void upZipFile(UMEventArgs args) {
        // Zip and I/O failures are only printed; the caller gets no error callback.
        try {
			UMZipUtils.upZipFile(args);
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	private static final String UAPTEMP ="UAPTEMP_";
	public static File getRandomFileName(String ext) {
		File file;
		try {
			// Creates an empty file in the JVM temp directory, named UAPTEMP_<random>.<ext>. If
			// that fails, it falls back to a name under external storage, which is not created.
			file = File.createTempFile(UAPTEMP, "."+ext);
			file.getParentFile().mkdirs();
		} catch (IOException e) {
			e.printStackTrace();
			file = getExternalStorageRandomFileName(ext);
		}
		return file;
	}
	
	/**
	 * Shared by both external random-name generators.
	 */
	private static Random mRand = new Random();
	/**
	 * 获取应用外部文件目录下的随机临时文件名。
	 * @param context
	 * @param ext 文件扩展名，不含点。
	 * @return 应用外部文件目录下的随机临时文件名。
	 */
	public static File getExternalDirRandomFileName(Context context, String ext){
		String dir = context.getExternalFilesDir(null).getPath();
		
		if(dir.endsWith("/")){
			dir += "temp/";
		}
		else{
			dir += "/temp/";
		}
		
		// nextInt gives 0..Integer.MAX_VALUE-1, and adding 1000 can overflow: 2147483646 + 1000
		// wraps to -2147482650, so the name can contain a minus sign. The name is not checked
		// against existing files.
		int seqno = mRand.nextInt(Integer.MAX_VALUE) + 1000;
		
		File rs = new File(dir, UAPTEMP + seqno + "." + ext);
		
		// Only the temp directory is created; the returned file itself is not.
		rs.getParentFile().mkdirs();
		
		return rs;
	}
	
	/**
	 * 获取存储卡的Environment目录下的random filename，目录下如果创建文件，应用卸载后文件不会被删除
	 * @param ext 文件扩展名，不含点。
	 */
	public static File getExternalStorageRandomFileName(String ext){
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		if(dir.endsWith("/")){
			dir += "temp/";
		}
		else{
			dir += "/temp/";
		}
		
		int seqno = mRand.nextInt(Integer.MAX_VALUE) + 1000;
		File rs = new File(dir, UAPTEMP + seqno + "." + ext);
		rs.getParentFile().mkdirs();
		return rs;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getFileInfo(UMEventArgs args){
		String path = args.getString("path", "");
		
		// An empty path or a missing file gives the literal "{}".
		if("".equals(path)) return "{}";
		
		JSONObject json = new JSONObject();
		File file = ThirdControl.getFile(args.getUMActivity(), path);
		
		if(file == null || !file.exists()) return "{}";
		
		long modTime = file.lastModified();
		// Local-time timestamp such as "2000-01-31 13:05:09"; size is in bytes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try {
			json.put("modifiedTime", dateFormat.format(new Date(modTime)));
			json.put("size", file.length());
			
			// For app-private files under /data/data/, the caller's original path argument is
			// echoed back instead of the absolute path.
			if (file.getAbsolutePath().startsWith("/data/data/")){
				json.put("path",path);
			}else {
				json.put("path",file.getAbsolutePath());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();		
	}
	
	/**
	 * 图片压缩
	 * src 原路径
	 * path 保存图片路径
	 * compressWidth 压缩后最大宽度
	 * compressHeight 压缩后最大高度
	 * quality 压缩后图片质量系数
	 * @param args
	 */
	public static void compressImg(UMEventArgs args){
		String src = args.getString("src", "");
		String path = args.getString("path","");
		
		int newWidth = args.getInt("compressWidth",0);
		int newHeight = args.getInt("compressHeight",0);
		// Quality defaults to 1, and any value outside (0, 1] becomes 0.95, so an omitted quality
		// writes at 100.
		float quality = 1f;
		String quastr = args.getString("quality");
		if(!TextUtils.isEmpty(quastr)) {
			quality = Float.parseFloat(quastr.trim());
		}
		
		if(TextUtils.isEmpty(src)) return;
		if(TextUtils.isEmpty(path)) {
			// With no target path, the source image is overwritten.
			path = src;
		}
		src = ThirdControl.getFile(args.getUMActivity(), src).getAbsolutePath();
		path = ThirdControl.getFile(args.getUMActivity(), path).getAbsolutePath();
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The first decode reads only the dimensions and does not load any pixels.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, option);
	    int oldWidth = option.outWidth;
        int oldHeight = option.outHeight;
        int sampleSize = 1;
        // The sample size follows the larger requested side: asking for 1000x500 of a
        // 4000-pixel-wide image gives 4000/1000 = 4. Equal requested sides, or an image already
        // small enough, keep 1.
        if(newWidth>newHeight && oldWidth>newWidth){
            if(newWidth != 0){
            	sampleSize = oldWidth/newWidth;
            }
        }else if (newWidth<newHeight && oldHeight>newHeight){
            if(newHeight != 0){
            	sampleSize = oldHeight/newHeight;
            }
        }
        
        BitmapFactory.Options newOpt = new BitmapFactory.Options();
        newOpt.inSampleSize = sampleSize;
        newOpt.inJustDecodeBounds = false;
        
        Bitmap newbm = BitmapFactory.decodeFile(src, newOpt);
        if(quality<=0 || quality>1) {
        	quality = 0.95f;
        }
        // bitmap2File writes the JPEG and fires the callback with savepath; the decoded bitmap is
        // recycled only after that.
        bitmap2File(args, path, quality, newbm);
        if (!newbm.isRecycled()) {
        	newbm.recycle();
		}
	}
	
	//获取assets中文件
	public static void getAssetsFile(UMEventArgs args) {
		UMActivity ctx = args.getUMActivity();
		String filename = args.getString("filename", "");
		if (TextUtils.isEmpty(filename)) return;
		
		// The asset is copied into the app's internal files directory under the same name, and
		// only when no file by that name is there yet; an existing file means no copy and no
		// callback.
		String path = ctx.getFilesDir().getAbsolutePath() + "/" + filename;
		File file = new File(path);
		if (file.exists()) return;
		
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = ctx.getAssets().open(filename);
			out = new FileOutputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			// Opening failures are reported as "404". There is no success callback, and read or
			// write errors after opening are only printed.
			getServiceCallback(args).error("404", e.toString());
			return;
		}
		byte[] buf = new byte[1024];
		int length = 0;
		
		try {
			while ((length = in.read(buf)) != -1) {
				out.write(buf, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
	        out.flush();
	        in.close();
	        out.close();
        } catch (IOException e) {
	       e.printStackTrace();
        }
	}
	
	/**
	 * 获取指定路径下子目录或子文件的数目
	 * 
	 * @param args
	 * @return
	 */
	public static String getFileCount(UMEventArgs args) {
		File[] files = new File(getPath(args)).listFiles();
		// A missing path or a plain file makes listFiles return null, which is reported as "0".
		return "" + (files == null ? 0 : files.length);
	}
	/**
	 * frompath : 源图片文件路径
	 * topath : 复制生成的新路径，必须包含文件名
	 * maxsize : 最大分辨率，取长边适应，短边等比例缩放
	 * quality : 未指定maxsize时的缩放比例及压缩质量，为1时按0.95处理
	 * @param args
	 */
	
	public static void compressImage(UMEventArgs args) {
		String fromFile = args.getString("frompath").trim();
		String toFile = args.getString("topath").trim();
		int max = args.getInt("maxsize");
		float quality = Float.parseFloat(args.getString("quality").trim());
		// A quality of 1 is lowered to 0.95.
		if(quality==1) quality = 0.95f;
		//1. 加载要缩放的原始图片文件
		Bitmap bitmap = BitmapFactory.decodeFile(fromFile);
		//2. 获取原始图片的宽、高
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		//3. 默认缩放比例取质量系数
		float scaleWidth = quality;
		float scaleHeight = quality;
		//4. 计算等比例缩放图片时的缩放比例
		if(max>=0) {
			float csize = bitmapWidth>bitmapHeight?bitmapWidth:bitmapHeight;
			float q = (max>csize)?0.95f:max/csize;
			scaleWidth = q;
			scaleHeight = q;
		}
		//5. 创建Matrix对象
		Matrix matrix = new Matrix();
		//6. 缩放图片
		matrix.postScale(scaleWidth, scaleHeight);
		//7. 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
		bitmapHeight, matrix, false);
	    //8. 输出文件
		if(max>=0) {
			// The fitted image is always encoded at 0.8 (JPEG quality 80). With a negative
			// maxsize, quality sets both the scale and the JPEG quality: 0.5 turns 4000x3000 into
			// 2000x1500 at quality 50.
			bitmap2File(args, toFile, 0.8f, resizeBitmap);
		} else {
			bitmap2File(args, toFile, quality, resizeBitmap);
		}
		
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (!resizeBitmap.isRecycled()) {
			resizeBitmap.recycle();
		}
		
	}

	/**
	 * 将位图按JPEG格式写入文件，成功后回调
	 */
	public static File bitmap2File(UMEventArgs args,String toFile, float quality ,Bitmap bitmap) {
		File captureFile = new File(toFile);
		try (FileOutputStream out = new FileOutputStream(captureFile)) {
			// quality is scaled to compress's 0..100 range and truncated, e.g. 0.8 gives 80. The
			// callback fires only if compress reports success.
			if(bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100*quality), out)){
				out.flush();
				out.close();
				UMEventArgs newargs = new UMEventArgs(args.getUMActivity());
				
				// callback_object wins over callback; only one of them is forwarded, together with
				// savepath.
				if(args.containsKey("callback_object")) {
					newargs.put("callback_object", args.get("callback_object"));
				} else if(args.containsKey("callback")) {
					newargs.put("callback", args.get("callback"));
				}
				newargs.put("savepath", toFile);
				RTHelper.execCallBack(newargs);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The File is returned even when writing failed.
		return captureFile;
	}
	
	/**
	 * 将文件转换成Base64字符串
	 */
	public static String fileToBase64(UMEventArgs args){
		String filePath = args.getString("filePath");
		
		// A path without a leading "/" is resolved against the activity's internal files
		// directory, not the ThirdControl base.
		if(!filePath.startsWith("/")){
			filePath = args.getUMActivity().getFilesDir().getPath() + "/" + filePath;
		}
		
		String base64 = "";
		File file = new File(filePath);
		try (FileInputStream inputFile = new FileInputStream(file)) {

			// The buffer is sized to the file length and filled by a single read.
			byte[] buffer = new byte[(int) file.length()];

			inputFile.read(buffer);

			// Base64.DEFAULT wraps the output with line breaks. Any failure leaves the result as
			// "".
			base64 = Base64.encodeToString(buffer, Base64.DEFAULT);

			inputFile.close();
		} catch (Exception e) {
			 e.printStackTrace();
		}

		return base64;
	}
	
	/**
	 * 将Base64转换成文件
	 */
	public static String base64ToFile(UMEventArgs args){
		String strBase64 = args.getString("base64");
		String savePath = args.getString("filePath");
		
		if(TextUtils.isEmpty(strBase64) || TextUtils.isEmpty(savePath)) {
			return "false";
		}

		if(!savePath.startsWith("/")){
			savePath = args.getUMActivity().getFilesDir().getPath() + "/" + savePath;
		}
		
		// Decoding happens before the try, so only file-writing failures are turned into "false".
		byte[] buffer = Base64.decode(strBase64, Base64.DEFAULT);
		
		try (FileOutputStream out = new FileOutputStream(savePath)) {

			out.write(buffer);
			
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
		return "true";
	}
	
	/**
	 * 获取文件根目录
	 */
	public static String getRootDir(UMEventArgs args){
		// External storage root, always with a trailing slash.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
	
}
