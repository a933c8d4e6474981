/*
 * Holds each SSI parameter number as one or two bytes. toBytes hands out those bytes, and valueOf
 * matches them in a payload, in both cases with the int constants narrowed to bytes. The one-byte
 * numbers never equal an extension byte, 0xF0, 0xF1 or 0xF2, so at a given index a one-byte name
 * cannot match where a two-byte name begins. The only clashes are the alias pairs. For each pair
 * valueOf returns whichever name is declared first, UPC_EAN_SecurityLevel for 0x4D and
 * RedundancyLevel for 0x4E, so the second name of a pair is never returned by a lookup.
 */
package com.ellevio.lib.dev.barcode.motorola.param;

import java.util.Arrays;

/**
 * SSI parameter numbers: one byte, or two where the first is the extension byte 0xF0, 0xF1 or
 * 0xF2. RedundancyLevel and LinearCodeTypeSecurityLevels are one parameter under two names, and so
 * are SecurityLevel and UPC_EAN_SecurityLevel.
 */
public enum SSIParamName {
	BeeperVolume(0x8C),
	BeeperTone(0x91),
	BeeperFrequencyAdjustment(0xF0, 0x91),
	LaserOnTime(0x88),
	AimDuration(0xED),
	ScanAngle(0xBF),
	PowerMode(0x80),
	TriggerMode(0x8A),
	TimeDelayToLowPowerMode(0x92),
	BeepAfterGoodDecode(0x38),
	TransmitNoReadMessage(0x5E),
	ParameterScanning(0xEC),
	TimeoutBetweenSameSymbol(0x89),
	BidirectionalRedundancy(0x43),
	UPC_A(0x01),
	UPC_E(0x02),
	UPC_E1(0x0C),
	EAN_8(0x04),
	EAN_13(0x03),
	Bookland_EAN(0x53),
	Decode_UPC_EAN_Supplementals(0x10),
	Decode_UPC_EAN_SupplementalRedundancy(0x50),
	Transmit_UPC_A_CheckDigit(0x28),
	Transmit_UPC_E_CheckDigit(0x29),
	Transmit_UPC_E1_CheckDigit(0x2A),
	UPC_A_Preamble(0x22),
	UPC_E_Preamble(0x23),
	UPC_E1_Preamble(0x24),
	Convert_UPC_E_To_A(0x25),
	Convert_UPC_E1_To_A(0x26),
	EAN_8_ZeroExtend(0x27),
	Convert_EAN_8_To_EAN_13_Type(0xE0),
	UPC_EAN_SecurityLevel(0x4D),
	SecurityLevel(0x4D),
	UCC_CouponExtendedCode(0x55),
	ISSN_EAN(0xF1, 0x69),
	Code128(0x08),
	UCC_EAN_128(0x0E),
	ISBT128(0x54),
	Code128_Length_Min(0xD1),
	Code128_Length_Max(0xD2),
	ISBT_Concatenation(0xF1, 0x41),
	Check_ISBT_Table(0xF1, 0x42),
	ISBT_Concatenation_Redundancy(0xDF),
	Code39(0x00),
	Trioptic_Code39(0x0D),
	Convert_Code39_To_Code32(0x56),
	Code32_Prefix(0xE7),
	Code39_Length_Min(0x12),
	Code39_Length_Max(0x13),
	Code39_CheckDigitVerification(0x30),
	Transmit_Code39_CheckDigit(0x2B),
	Code39_Full_ASCII_Conversion(0x11),
	Buffer_Code39(0x71),
	Code93(0x09),
	Code93_Length_Min(0x1A),
	Code93_Length_Max(0x1B),
	Code11(0x0A),
	Code11_Length_Min(0x1C),
	Code11_Length_Max(0x1D),
	Code11_CheckDigitVerification(0x34),
	Transmit_Code11_CheckDigit(0x2F),
	I2of5(0x06),
	I2of5_Length_Min(0x16),
	I2of5_Length_Max(0x17),
	I2of5_CheckDigitVerification(0x31),
	Transmit_I2of5_CheckDigit(0x2C),
	Convert_I2of5_To_EAN_13(0x52),
	D2of5(0x05),
	D2of5_Length_Min(0x14),
	D2of5_Length_Max(0x15),
	Codabar(0x07),
	Codabar_Length_Min(0x18),
	Codabar_Length_Max(0x19),
	CLSI_Editing(0x36),
	NOTIS_Editing(0x37),
	MSI(0x0B),
	MSI_Length_Min(0x1E),
	MSI_Length_Max(0x1F),
	MSI_CheckDigit(0x32),
	Transmit_MSI_CheckDigit(0x2E),
	MSI_CheckDigitAlgorithm(0x33),
	Ch2of5(0xF0, 0x98),
	Matrix2of5(0xF1, 0x6A),
	Matrix2of5_Length_Min(0xF1, 0x6B),
	Matrix2of5_Length_Max(0xF1, 0x6C),
	Matrix2of5_Check_Digit(0xF1, 0x6E),
	Transmit_Matrix2of5_Check_Digit(0xF1, 0x6F),
	Korea_3of5(0xF1, 0x45),
	Inverse_1D(0xF1, 0x4A),
	US_Postnet(0x59),
	US_Planet(0x5A),
	Transmit_US_Postal_Check_Digit(0x5F),
	UK_Postal(0x5B),
	Transmit_UK_Postal_Check_Digit(0x60),
	Japan_Postal(0xF0, 0x22),
	Australia_Post(0xF0, 0x23),
	Australia_Post_Format(0xF1, 0xCC),
	Netherlands_KIX_Code(0xF0, 0x46),
	USPS_4CB_OneCode_Intelligent_Mail(0xF1, 0x50),
	UPU_FICS_Postal(0xF1, 0x63),
	RSS_14(0xF0, 0x52),
	RSS_Limited(0xF0, 0x53),
	RSS_Expanded(0xF0, 0x54),
	Convert_GS1_DataBar_to_UPC_EAN(0xF0, 0x8D),
	RSS_Limited_Security_Level(0xF1, 0xD8),
	Composite_CC_C(0xF0, 0x55),
	Composite_CC_AB(0xF0, 0x56),
	Composite_TLC_39(0xF0, 0x73),
	UPC_Composite_Mode(0xF0, 0x58),
	Composite_Beep_Mode(0xF0, 0x8E),
	GS1_128_Emulation_Mode_for_Composite_Codes(0xF0, 0xAB),
	PDF417(0x0F),
	MicroPDF417(0xE3),
	Code128_Emulation(0x7B),
	Data_Matrix(0xF0, 0x24),
	Data_Matrix_Inverse(0xF1, 0x4C),
	Decode_Mirror_Image(0xF1, 0x19),
	Maxicode(0xF0, 0x26),
	QRCode(0xF0, 0x25),
	QR_Inverse(0xF1, 0x4B),
	MicroQR(0xF1, 0x3D),
	Aztec(0xF1, 0x3E),
	Aztec_Inverse(0xF1, 0x4D),
	HanXin(0xF2, 0x0E),
	HanXinInverse(0xF2, 0x0F),
	Prefix(0x69),
	Suffix1(0x68),
	Suffix2(0x6A),
	ScanDataTransmissionFormat(0xEB),
	TransmitCodeIDCharacter(0x2D),
	BaudRate(0x9C),
	Parity(0x9E),
	SoftwareHandshaking(0x9F),
	DecodeDataPacketFormat(0xEE),
	HostSerialResponseTimeout(0x9B),
	StopBitSelect(0x9D),
	InterchracterDelay(0x6E),
	HostCharacterTimeout(0xEF),
	DecodeEvent(0xF0, 0x00),
	BootUpEvent(0xF0, 0x02),
	ParameterEvent(0xF0, 0x03),
	RedundancyLevel(0x4E),
	LinearCodeTypeSecurityLevels(0x4E);

	/**
	 * Shared by all callers of this constant, so toBytes hands out a clone rather than this array.
	 */
	private final byte[] bytes;

	SSIParamName(int... number) {
		bytes = new byte[number.length];
		for (int i = 0; i < number.length; i++) {
			// The cast keeps the low eight bits; 0xF0 becomes the byte -16, which compares equal
			// to a payload byte read as 0xF0.
			bytes[i] = (byte) number[i];
		}
	}

	public byte[] toBytes() {
		return bytes.clone();
	}

	/**
	 * Returns the name whose number stands in the payload at index, or null when none does.
	 */
	public static SSIParamName valueOf(byte[] payload, int index) {
		for (SSIParamName name : values()) {
			int end = index + name.bytes.length;
			// The end check skips names that would run past the payload, so a two-byte name is not
			// matched against a lone final byte.
			if (end <= payload.length && Arrays.equals(payload, index, end, name.bytes, 0, name.bytes.length)) {
				return name;
			}
		}
		return null;
	}
}
