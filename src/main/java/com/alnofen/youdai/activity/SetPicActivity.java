/*
 * Provides an image-picking flow for subclasses. showPicker stores a listener, a target path and
 * an ImageView, and opens a bottom dialog. Choosing the album starts a content picker. The chosen
 * image is sent to a crop activity sized to the ImageView, and the cropped bitmap is compressed
 * and saved next to the target path. Each stage reports to the SetPicListener (onSelect,
 * onPrepare, onAbort, onSuccess, onError), so showPicker must run before any result arrives,
 * because onActivityResult uses the listener and targetImage.
 */
package com.alnofen.youdai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SetPicActivity extends BaseActivity {
	
	Dialog dialog;
	
	private String saveDir;
	
	private String savePath;
	
	private ImageView targetImage;
	
	private String cameraFilePath;
	
	/**
	 * 加载样式
	 */
	private int dialogStyle=R.style.loading_dialog;
	
	private String imageSuffix=".png";
	/**
	 * 请求码
	 */
	private final int REQUEST_ALBUM=Integer.MAX_VALUE;
	private final int REQUEST_CAMERA=Integer.MIN_VALUE;
	private final int REQUEST_CROP=Integer.MAX_VALUE-1;
	
	/**
	 * @Description 点击显示
	 * @param listener 回调
	 * @param absPath 目录文件的绝对路径，从根目录至文件名
	 * @param targetImage 裁剪尺寸所依据的图片控件
	 */
	public void showPicker(SetPicListener listener,String absPath,ImageView targetImage){
		// Stores the state that later callbacks depend on, shows the dialog, deletes any old file
		// at absPath so the crop output starts fresh, and creates the missing parent directories.
		this.listener=listener;
		saveDir=absPath;
		this.targetImage=targetImage;
		showDialog();
		File saveFile=new File(absPath);
		if (saveFile.exists()) {
			saveFile.delete();
		}
		File saveTempDir=saveFile.getParentFile();
		if (!saveTempDir.exists()) {
			saveTempDir.mkdirs();
		}
	}
	
	/**
	* @Description 显示选择对话框
	*/
	private void showDialog(){
		// 移除之前的对话框
		if (dialog != null) dialog.dismiss();
		dialog = new Dialog(this, dialogStyle);
		View view = View.inflate(this, R.layout.choose_dialog, null);
		view.findViewById(R.id.albm)
				.setOnClickListener(clickListener);

		view.findViewById(R.id.cancle).setOnClickListener(clickListener);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// Full width, content height and zero decor padding, together with bottom gravity, make
		// the dialog appear as a sheet along the bottom edge.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dialog.show();
	}
	
	/**
	* @Description 监听器
	*/
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// The listener learns of the choice before the picker starts; cancel reports None and
			// starts nothing.
			case R.id.albm:// 从相册选择
				dialog.dismiss();
				listener.onSelect(SetPicListener.SetType.Albm);
				openAlbum();
				break;
			case R.id.cancle:// 取消关闭
				dialog.dismiss();
				listener.onSelect(SetPicListener.SetType.None);
				break;
			}
		}
	};
	
	final void openAlbum(){
		 Intent albumIntent=new Intent();  
         albumIntent.setType("image/*");  
         albumIntent.setAction(Intent.ACTION_GET_CONTENT);  
         startActivityForResult(albumIntent, REQUEST_ALBUM); 
	}
	
	private String buildSavePath(String suffix){
		// Saved images go inside the directory that holds saveDir, named by the current milliseconds
		// plus the suffix, for example "<parent of saveDir>/<millis>.png".
		return new File(saveDir).getParent()+"/"+System.currentTimeMillis()+suffix;
	}
	
    private void cropImage(Uri uri) {        
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        // The aspect ratio and output size come from the ImageView's current pixel size. For
        // example, a 200x100 view asks for a 2:1 crop returned at 200x100.
        intent.putExtra("aspectX", targetImage.getWidth());  
        intent.putExtra("aspectY", targetImage.getHeight());  
        intent.putExtra("outputX", targetImage.getWidth());  
        intent.putExtra("outputY", targetImage.getHeight());  
        
        intent.putExtra("noFaceDetection", true); // no face detection  
        intent.putExtra("scale", true);
        // return-data asks the crop activity to put the bitmap in the result's "data" extra, which
        // is what the REQUEST_CROP case reads.
        intent.putExtra("return-data", true);  
          
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(saveDir)));          
        startActivityForResult(intent, REQUEST_CROP);  
    }

	/**
	 * Writes to a new time-named file, not to saveDir. Any file already at that name is removed
	 * first. It returns null when nothing was written, because compressBitmap only prints write
	 * errors and does not throw them.
	 */
	private String saveBitmap(Bitmap bitmap,String suffix){
		File file=new File(buildSavePath(suffix));
		System.out.println("-----bitmap save path="+file.getAbsolutePath());
		if (file.exists()) file.delete();
		compressBitmap(bitmap, file);
		if (!file.exists() || file.length() == 0) return null;
		return file.getAbsolutePath();
	}
	
	private String getFileSuffix(Uri uri){
	    Cursor c= managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},null,null,null);  
	    if (c == null) return imageSuffix;
	    int index = c.getColumnIndex(MediaStore.Images.Media.DATA);  
	    if (index < 0 || !c.moveToFirst()) return imageSuffix;  
	    String imgNo = c.getString(index);  
	    if (imgNo == null) return imageSuffix;
		// The suffix is taken from the last dot of the media file path: "/sdcard/DCIM/a.jpg" gives
		// ".jpg". With no cursor, no column, no row or a null path, it falls back to the current
		// imageSuffix, which starts as ".png".
		return imgNo.substring(imgNo.lastIndexOf("."),imgNo.length());
	}
	
    public static void compressBitmap(Bitmap bitMap,File file) {  
    	 // Output is always JPEG, whatever suffix names the file. Quality starts at 80 and drops
    	 // by 10 while the result is over 100 KB by integer division, so 102,400 bytes passes and
    	 // 103,424 does not. For example, 250 KB at 80 and 90 KB at 70 stops at 70.
    	 ByteArrayOutputStream out = new ByteArrayOutputStream();  
         bitMap.compress(Bitmap.CompressFormat.JPEG, 80, out);  
         int options=80;
         while (out.toByteArray().length/1024>100) {
        	 out.reset();
        	 options-=10;
        	 bitMap.compress(Bitmap.CompressFormat.JPEG, options, out);  
		}
         FileOutputStream outputStream;
    	try {
    		// Any exception during the write is printed and swallowed, so the caller learns of
    		// failure only by checking the file.
    		outputStream = new FileOutputStream(file);
    		outputStream.write(out.toByteArray());    
    		outputStream.flush(); 
    		outputStream.close();
		}  catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * 图片获取完成监听器
     */
    public static interface SetPicListener{
    	
    	/**
    	 * 获取方式准备时回调
    	 * @param setType
    	 */
    	public void onPrepare(SetType setType);
    	
    	/**
    	 * 释放
    	 * @param setType 获取方式
    	 */
    	public void onAbort(SetType setType); 
    	
    	/**
    	 * 获取成功
    	 * @param path
    	 */
    	public void onSuccess(String path);
    	
    	/**
    	 * 获取失败
    	 */
    	public void onError();
    	
    	/**
    	 * 选择获取图片方式
    	 */
    	public void onSelect(SetType setType);
    	
    	/**
    	 * 获取图片方式标识
    	 */
    	public enum SetType{
    		/**
    		 * The dialog passes Albm or None to onSelect, and onActivityResult uses Albm and
    		 * Camera for onPrepare and onAbort.
    		 */
    		Albm,Camera,None;
    	}
    }
    /**
     * 自定义监听器
     */
    SetPicListener listener;
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("----onActivityResult requestcode="+requestCode+"------resultCode="+resultCode);
		
		Uri uri = null;
		switch (requestCode) {
		case REQUEST_CAMERA:// 照相
			listener.onPrepare(SetPicListener.SetType.Camera);
			uri = Uri.fromFile(new File(cameraFilePath));
			cropImage(uri);
			break;
		case REQUEST_ALBUM:// 相册
			// A null Intent means the picker returned nothing, so the listener gets onAbort.
			// Otherwise the file's suffix is recorded before cropping, so the saved file keeps the
			// original extension.
			if (data != null) {
				listener.onPrepare(SetPicListener.SetType.Albm);
				uri = data.getData();
				imageSuffix=getFileSuffix(uri);
				cropImage(uri);
				break;
			}else{
				listener.onAbort(SetPicListener.SetType.Albm);//无数据返回，直接释放
			}
			break;
		case REQUEST_CROP:
			// Success needs both a result Intent and a bitmap in its "data" extra, plus a
			// non-empty saved file. Every other outcome reports onError.
			if (data != null){
				Bitmap bitmap=(Bitmap) data.getParcelableExtra("data");
				if (bitmap!=null) {
					//直接保存到指定目录即可
					String absPath=saveBitmap(bitmap,imageSuffix);
					if (absPath!=null) listener.onSuccess(absPath);
					else listener.onError();
				}else{
					listener.onError();
				}
			}
			else listener.onError();
			break;
		}
	}
}
