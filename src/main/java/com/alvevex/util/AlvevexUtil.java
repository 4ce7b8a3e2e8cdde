/*
 * Helpers for a byte-level device protocol: they pull fixed-position fields out of response arrays
 * as strings, convert between hex text and bytes, and compute a 16-bit checksum over hex input.
 * readCommandResponse picks a field reader by command name, and calculateCRC parses its input
 * through hexStringToByteArray. Readers and most helpers catch exceptions and return an empty
 * string instead, so callers must treat "" as failure. The only shared state is the constant digit
 * table that bytesToHex uses.
 */
package com.alvevex.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AlvevexUtil {

	/**
	 * Indexed by a 4-bit value (0 to 15) to give its uppercase hex digit.
	 */
	final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

	public String getTodayDate() {
		String todayDate = "";
		try {
			// Produces eight digits with no separators (two-digit day, two-digit month, four-digit
			// year), using the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
			todayDate = format.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayDate;
	}

	public String createDirectory(String directoryName) {
		String directoryPath = "";
		try {
			// The name is appended to a fixed absolute base, so a name containing separators
			// creates nested directories. The empty string is returned only when an exception is
			// thrown.
			directoryPath = "/data/pax/" + directoryName;
			File tempDirectory = new File(directoryPath);
			if (!tempDirectory.exists()) {
				tempDirectory.mkdirs();
			}
			directoryPath = tempDirectory.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			directoryPath = "";
		}
		return directoryPath;
	}

	public String readSerialNumber(byte[] response) {
		String serialNumber = "";
		try {
			// Response bytes 6 to 13 are turned into text with the platform default charset. A
			// response shorter than 14 bytes throws, and the catch returns "".
			byte[] serialbyte = new byte[8];
			serialbyte[0] = (byte) response[6];
			serialbyte[1] = (byte) response[7];
			serialbyte[2] = (byte) response[8];
			serialbyte[3] = (byte) response[9];
			serialbyte[4] = (byte) response[10];
			serialbyte[5] = (byte) response[11];
			serialbyte[6] = (byte) response[12];
			serialbyte[7] = (byte) response[13];
			serialNumber = new String(serialbyte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serialNumber;
	}

	public String readCommandResponse(byte[] response, String commandName) {
		String responseValue = "";
		try {
			// Matching ignores case, and a null or unknown name matches no branch, so "" is
			// returned.
			if (StringUtils.equalsIgnoreCase(commandName, "CLEAR")) {
				responseValue = readClearCommandResponse(response);
			} else if (StringUtils.equalsIgnoreCase(commandName, "TMK1")) {
				// The return value is dropped, so the call only prints bytes 4 to 15. Each
				// single-byte reader below takes one byte from that same range.
				readClearCommandResponse(response);
				responseValue = readTmk1Response(response);
			} else if (StringUtils.equalsIgnoreCase(commandName, "TMK2")) {
				readClearCommandResponse(response);
				responseValue = readTmk2Response(response);
			} else if (StringUtils.equalsIgnoreCase(commandName, "DPK")) {
				readClearCommandResponse(response);
				responseValue = readDpkResponse(response);
			} else if (StringUtils.equalsIgnoreCase(commandName, "PPK")) {
				readClearCommandResponse(response);
				responseValue = readPpkResponse(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseValue;
	}

	public String readClearCommandResponse(byte[] response) {
		String hexdata = "";
		try {
			// Copies response bytes 4 to 15, so the response must hold at least 16 bytes.
			byte[] hexByte = new byte[12];
			hexByte[0] = (byte) response[4];
			hexByte[1] = (byte) response[5];
			hexByte[2] = (byte) response[6];
			hexByte[3] = (byte) response[7];
			hexByte[4] = (byte) response[8];
			hexByte[5] = (byte) response[9];
			hexByte[6] = (byte) response[10];
			hexByte[7] = (byte) response[11];
			hexByte[8] = (byte) response[12];
			hexByte[9] = (byte) response[13];
			hexByte[10] = (byte) response[14];
			hexByte[11] = (byte) response[15];
			hexdata = new String(hexByte);
			System.out.println("hexdata:" + hexdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hexdata;
	}

	private String readTmk1Response(byte[] response) {
		String tmk1Value = "";
		try {
			byte[] tmk1Byte = new byte[1];
			tmk1Byte[0] = (byte) response[12];
			tmk1Value = new String(tmk1Byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmk1Value;
	}

	private String readTmk2Response(byte[] response) {
		String tmk2Value = "";
		try {
			byte[] tmk2Byte = new byte[1];
			tmk2Byte[0] = (byte) response[13];
			tmk2Value = new String(tmk2Byte);
		} catch (Exception e) {
		}
		return tmk2Value;
	}

	private String readDpkResponse(byte[] response) {
		String dkpValue = "";
		try {
			byte[] dkpByte = new byte[1];
			dkpByte[0] = (byte) response[14];
			dkpValue = new String(dkpByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dkpValue;
	}

	private String readPpkResponse(byte[] response) {
		String ppkValue = "";
		try {
			byte[] ppkByte = new byte[1];
			ppkByte[0] = (byte) response[15];
			ppkValue = new String(ppkByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ppkValue;
	}

	public byte[] hexStringToByteArray(String s) {
		int length = s.length();
		byte[] data = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			// Each pair of characters becomes one byte, high digit first: "1F" gives (1 << 4) + 15
			// = 31. An odd-length string throws at charAt(i + 1).
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking removes sign extension, so byte -1 becomes 255, which maps to "FF".
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	// CRC-16 with polynomial 0x1021 and initial value 0, processed MSB first
	public String calculateCRC(String hexData) {
		String crcHex = "";
		try {
			byte[] dataToCalculate = hexStringToByteArray(hexData);
			int crc = 0;
			int i, j, k, l, m;
			k = dataToCalculate.length;
			m = 0;
			l = 0x1021;
			for (i = 0; i < k; i++) {
				for (j = 0; j < 8; j++) {
					// Takes bit (7 - j) of the current byte, so each byte is read from its top bit
					// down.
					int firstCondition = dataToCalculate[i] >> (7 - j) & 1;
					int secondCondition = (int) (crc >> 15 & 1);
					// Bits above 16 build up in crc and are only removed by the mask before it is
					// formatted.
					crc <<= 1;
					if ((firstCondition == 1) ^ (secondCondition == 1)) {
						m = (int) crc;
						crc = m ^ l;
					}
				}
			}
			// The result is lowercase with no leading zeros: 0x0A5F gives "a5f", and input "00"
			// leaves crc at 0, which gives "0".
			crcHex = Integer.toHexString(crc & 0xffff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crcHex;
	}

}
