package com.ralbenex.utils;

public class ByteUtil {

	public static ByteUtil getInstance(){
		return new ByteUtil();
	}
	
	/**
	 * byte转换成16进制
	 * 
	 * @param b 需要转换的byte
	 * @return byte转换成16进制
	 */
	public String byteToHex(byte b) {

		// Masking after the shift keeps only the high nibble despite sign extension, e.g.
		// (byte)0xAB gives "ab", and 0x05 gives "05".
		return Integer.toHexString((b >>> 4) & 0xF)
				+ Integer.toHexString((b & 0xF));
	}

	/**
	 * byte数组转换成16进制
	 * 
	 * @param bytes 需要转换的byte数组
	 * @return byte数组转换成16进制 
	 * @see java.lang.Integer#toHexString(int)
	 */
	public String bytesToHex(byte[] bytes) {
		String result = "";
		// Null input gives an empty string rather than an exception.
		if (bytes == null) {
			result = "";
		} else {
			StringBuffer resultBuffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				resultBuffer.append(byteToHex(bytes[i]));
			}
			result = resultBuffer.toString();
		}
		return result;
	}
	
	/**
	 * 将16进制字符串转换为byte数组,字符串内容如非法16进制内容随抛出异常
	 * 
	 * @param arg 需要转换的内容
	 * @return byte[] 转换后的byte[]
	 */
	public byte[] hexToBytes(String arg) {

		// A null arg throws NullPointerException; an empty string gives an empty array.
		char[] chars = arg.toCharArray();

		// Odd length throws IllegalArgumentException; a non-hex character throws
		// NumberFormatException from parseInt.
		if(chars.length % 2 != 0){
			throw new IllegalArgumentException("长度不是偶数");
		}
			
		byte[] result = new byte[chars.length / 2];
		
		//byte高位
		int high = 0;
		//byte低位
		int low = 0;
		for (int i = 0; i < chars.length - 1; i+=2) {
			// 左移四位,取高位值
			high = Integer.parseInt(String.valueOf(chars[i]), 16) << 4;
			high = (byte) (high & 0xf0);
			// 取低位值
			low = Integer.parseInt(String.valueOf(chars[i + 1]), 16);
			low = (byte) (low & 0x0f);
			// 移位
			result[i / 2] = (byte) (high | low);
		}
		return result;
	}
	
	/**
	 * 将HEX的byte数组转换为真实byte数组
	 * 
	 * @param src 需要转换的内容
	 * @return byte[] 转换后的byte[]
	 */
	public byte[] hexBytesToBytes(byte[] src){
		// The bytes are decoded with the platform default charset before parsing.
		return hexToBytes(new String(src));
	}
	
	/**
	 * 该方法用以转换16进制的byte为真在byte, 字符串内容如非法16进制内容随抛出异常
	 * e.g. int i = 1035; 查看结果则输出结果应该为00 00 04 0B
	 * 			转换则为byte[] = {0x00,0x00,0x04,0x0B};
	 * 
	 * @param src 需要转换的内容
	 * @return 转换结果byte[]
	 */
	public byte[] asciiHexToBytes(byte[] src){
		if(src.length % 2 != 0){
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] result = new byte[src.length / 2];
		for (int i = 0; i < src.length - 1; i+=2) {
			String str = new String(src,i,2);
			// Each pair is parsed as 0 to 255 and cast, so "FF" becomes (byte) -1.
			result[i / 2] = (byte) Integer.parseInt(str, 16);
		}
		return result;
	}
	
}
