/*
 * Holds an ordered list of scanner parameter name/value pairs and converts it to and from a byte
 * layout. toBytes writes one beep code byte first. Then, for each entry, it writes the name's
 * bytes and, for most names, one value byte derived from the value's runtime type. parseParams
 * walks a payload in the same layout and rebuilds a list from it. Values are kept as Object, so
 * each name must be paired with the type its switch case casts to: a code type with getCode, an
 * Integer, a Float or a Boolean.
 */
package com.ellevio.lib.dev.barcode.motorola.param;

import com.ellevio.lib.dev.barcode.motorola.type.Code11CheckDigitVerification;
import com.ellevio.lib.dev.barcode.motorola.type.CompositeBeepMode;
import com.ellevio.lib.dev.barcode.motorola.type.DecodeUpcEanSupplementals;
import com.ellevio.lib.dev.barcode.motorola.type.Gs1DataBarLimitedSecurityLevel;
import com.ellevio.lib.dev.barcode.motorola.type.I2of5CheckDigitVerification;
import com.ellevio.lib.dev.barcode.motorola.type.LinearCodeTypeSecurityLevel;
import com.ellevio.lib.dev.barcode.motorola.type.MsiCheckDigitAlgorithm;
import com.ellevio.lib.dev.barcode.motorola.type.MsiCheckDigits;
import com.ellevio.lib.dev.barcode.motorola.type.Preamble;
import com.ellevio.lib.dev.barcode.motorola.type.RedundancyLevel;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBeepCodeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBeepToneType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBeepVolumeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIInverseType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIPowerMode;
import com.ellevio.lib.dev.barcode.motorola.type.SSIScanAngleType;
import com.ellevio.lib.dev.barcode.motorola.type.SSITimeDelay;
import com.ellevio.lib.dev.barcode.motorola.type.SSITriggerMode;
import com.ellevio.lib.dev.barcode.motorola.type.ScanDataTransmissionFormat;
import com.ellevio.lib.dev.barcode.motorola.type.SecurityLevel;
import com.ellevio.lib.dev.barcode.motorola.type.TransmitCodeIdCharacter;
import com.ellevio.lib.dev.barcode.motorola.type.UpcCompositeMode;
import com.ellevio.lib.dev.barcode.motorola.type.UpcEanSecurityLevel;
import com.ellevio.lib.diagnostics.ATLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Entries are never deduplicated: adding the same name twice keeps both, toBytes encodes both, and
 * getAt only finds the first.
 */
public class SSIParamValueList {

    private static final String TAG = "SSIParamValueList";
    /**
     * The frequency adjustment byte stores a signed offset from this value in 10 Hz steps.
     */
    private static final int DEFAULT_FREQUENCY = 0x09C4;    // 2500Hz

    /**
     * Always written as the first byte of an encoding and read back from the first payload byte; a
     * new list sends NoChange.
     */
    private SSIBeepCodeType beepCode = SSIBeepCodeType.NoChange;
    /**
     * Insertion order is the order in which toBytes emits entries.
     */
    private ArrayList<SSIParamValue> list = new ArrayList<>();

    public SSIParamValueList() {
    }

    public SSIParamValueList(SSIParamValue value) {
        add(value);
    }

    /**
     * Delegates to add, so the list starts with the array's entries in their array order.
     */
    public SSIParamValueList(SSIParamValue[] values) {
        add(values);
    }

    public SSIBeepCodeType getBeepCode() {
        return beepCode;
    }

    /**
     * Not checked here; toBytes calls getCode on it, so it must be non-null by the time the list
     * is encoded.
     */
    public void setBeepCode(SSIBeepCodeType value) {
        this.beepCode = value;
    }

    public int getCount() {
        return list.size();
    }

    public void add(SSIParamValue value) {
        list.add(value);
    }

    public void add(SSIParamValue[] values) {
        for (SSIParamValue value : values) {
            list.add(value);
        }
    }

    /**
     * Stored as given; the value's runtime type must match the cast toBytes applies for this name,
     * or encoding throws ClassCastException.
     */
    public void add(SSIParamName name, Object value) {
        list.add(new SSIParamValue(name, value));
    }

    /**
     * Linear scan that returns the first entry whose name equals the argument, or null when none
     * does.
     */
    public SSIParamValue getAt(SSIParamName name) {
        for (SSIParamValue value : list) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    public SSIParamValue get(int index) {
        return list.get(index);
    }

    /**
     * The name must be present: getAt returns null otherwise, and calling getValue on that result
     * throws NullPointerException.
     */
    public Object getValueAt(SSIParamName name) {
        ATLog.d(TAG, "name : %s", name.toString());
        return getAt(name).getValue();
    }

    /**
     * Index must be in 0..getCount()-1, as List.get throws outside that range.
     */
    public Object getValue(int index) {
        return list.get(index).getValue();
    }

    /***
     * Encode parameter settings to array of bytes
     *
     * @return parameter bytes
     */
    public byte[] toBytes() {

        ATLog.d(TAG, "+++ toBytes");

        // ByteArrayOutputStream grows as needed and its single-byte write declares no exception,
        // so only the name write and flush need catch blocks.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        SSIParamName name;

        // The beep code always leads the payload, which is why parseParams starts reading entries
        // at index 1.
        stream.write(this.beepCode.getCode());

        for (SSIParamValue value : this.list) {

            name = value.getName();

            // OutputStream.write(byte[]) declares IOException. On failure the entry is skipped
            // whole, so no value byte is written without its name.
            try {
                stream.write(name.toBytes());
            } catch (IOException e) {
                ATLog.e(TAG, e, "ERROR. Failed to write %s parameter name", name.toString());
                continue;
            }
            // Each handled case writes exactly one value byte after the name. The stored Object is
            // cast without a check, so a value of the wrong type for its name throws
            // ClassCastException and stops the encoding.
            switch (name) {
                case BeeperVolume:
                    stream.write(((SSIBeepVolumeType) value.getValue()).getCode());
                    break;
                case BeeperTone:
                    stream.write(((SSIBeepToneType) value.getValue()).getCode());
                    break;
                case BeeperFrequencyAdjustment:
                    // Subtracts the 2500 base and divides by 10. For example, 2600 gives
                    // (2600-2500)/10 = 10, and 2400 gives -10, written as 246 after masking.
                    // Division truncates toward zero, so 2605 also encodes as 10.
                    stream.write(((byte) ((((int) value.getValue()) - DEFAULT_FREQUENCY) / 10)) & 0xFF);
                    break;
                case LaserOnTime:
                case AimDuration:
                case TimeoutBetweenSameSymbol:
                case HostSerialResponseTimeout:
                    // Seconds are scaled by ten into one byte. For example, 2.5f becomes 25 and
                    // 20.0f becomes 200, whose byte cast is -56, but write keeps the low 8 bits,
                    // so 200 is sent. Values from 0 to 25.5 in 0.1 steps survive the round trip
                    // through parseParams.
                    stream.write(((byte) (((float) value.getValue()) * 10.0f)));
                    break;
                case ScanAngle:
                    stream.write(((SSIScanAngleType) value.getValue()).getCode());
                    break;
                case PowerMode:
                    stream.write(((SSIPowerMode) value.getValue()).getCode());
                    break;
                case TriggerMode:
                    stream.write(((SSITriggerMode) value.getValue()).getCode());
                    break;
                case TimeDelayToLowPowerMode:
                    stream.write(((SSITimeDelay) value.getValue()).getCode());
                    break;
                case Decode_UPC_EAN_Supplementals:
                    stream.write(((DecodeUpcEanSupplementals) value.getValue()).getCode());
                    break;
                case UPC_E1_Preamble:
                case UPC_E_Preamble:
                case UPC_A_Preamble:
                    stream.write(((Preamble) value.getValue()).getCode());
                    break;
                case Code11_CheckDigitVerification:
                    stream.write(((Code11CheckDigitVerification) value.getValue()).getCode());
                    break;
                case I2of5_CheckDigitVerification:
                    stream.write(((I2of5CheckDigitVerification) value.getValue()).getCode());
                    break;
                case MSI_CheckDigitAlgorithm:
                    stream.write(((MsiCheckDigitAlgorithm) value.getValue()).getCode());
                    break;
                case Inverse_1D:
                    stream.write(((SSIInverseType) value.getValue()).getCode());
                    break;
                case RSS_Limited_Security_Level:
                    stream.write(((Gs1DataBarLimitedSecurityLevel) value.getValue()).getCode());
                    break;
                case UPC_Composite_Mode:
                    stream.write(((UpcCompositeMode) value.getValue()).getCode());
                    break;
                case MSI_CheckDigit:
                    stream.write(((MsiCheckDigits) value.getValue()).getCode());
                    break;
                case Composite_Beep_Mode:
                    stream.write(((CompositeBeepMode) value.getValue()).getCode());
                    break;
                case HanXinInverse:
                    stream.write(((SSIInverseType) value.getValue()).getCode());
                    break;
                case RedundancyLevel:
                    stream.write(((RedundancyLevel) value.getValue()).getCode());
                    break;
                case LinearCodeTypeSecurityLevels:
                    stream.write(((LinearCodeTypeSecurityLevel) value.getValue()).getCode());
                    break;
                case SecurityLevel:
                    stream.write(((SecurityLevel) value.getValue()).getCode());
                    break;
                case UPC_EAN_SecurityLevel:
                    stream.write(((UpcEanSecurityLevel) value.getValue()).getCode());
                    break;
                case TransmitCodeIDCharacter:
                    stream.write(((TransmitCodeIdCharacter) value.getValue()).getCode());
                    break;
                case ScanDataTransmissionFormat:
                    stream.write(((ScanDataTransmissionFormat) value.getValue()).getCode());
                    break;
                case HostCharacterTimeout:
                    // Stored in units of ten. For example, 200 becomes 20, and 205 also becomes 20
                    // because integer division drops the remainder.
                    stream.write((byte) ((int) value.getValue() / 10));
                    break;
                case BeepAfterGoodDecode:
                case TransmitNoReadMessage:
                case ParameterScanning:
                case BidirectionalRedundancy:
                case UPC_A:
                case UPC_E:
                case UPC_E1:
                case EAN_8:
                case EAN_13:
                case Bookland_EAN:
                case Transmit_UPC_A_CheckDigit:
                case Transmit_UPC_E_CheckDigit:
                case Transmit_UPC_E1_CheckDigit:
                case Convert_UPC_E_To_A:
                case Convert_UPC_E1_To_A:
                case EAN_8_ZeroExtend:
                case UCC_CouponExtendedCode:
                case Convert_EAN_8_To_EAN_13_Type:
                case ISSN_EAN:
                case Code128:
                case UCC_EAN_128:
                case ISBT128:
                case ISBT_Concatenation:
                case Check_ISBT_Table:
                case Code39:
                case Trioptic_Code39:
                case Convert_Code39_To_Code32:
                case Code32_Prefix:
                case Code39_CheckDigitVerification:
                case Transmit_Code39_CheckDigit:
                case Code39_Full_ASCII_Conversion:
                case Buffer_Code39:
                case Code93:
                case Code11:
                case Transmit_Code11_CheckDigit:
                case I2of5:
                case Transmit_I2of5_CheckDigit:
                case Convert_I2of5_To_EAN_13:
                case D2of5:
                case Codabar:
                case CLSI_Editing:
                case NOTIS_Editing:
                case MSI:
                case Transmit_MSI_CheckDigit:
                case Ch2of5:
                case Matrix2of5:
                case Matrix2of5_Check_Digit:
                case Transmit_Matrix2of5_Check_Digit:
                case Korea_3of5:
                case US_Postnet:
                case US_Planet:
                case Transmit_US_Postal_Check_Digit:
                case UK_Postal:
                case Transmit_UK_Postal_Check_Digit:
                case Japan_Postal:
                case Australia_Post:
                case Netherlands_KIX_Code:
                case USPS_4CB_OneCode_Intelligent_Mail:
                case UPU_FICS_Postal:
                case RSS_14:
                case RSS_Limited:
                case RSS_Expanded:
                case Convert_GS1_DataBar_to_UPC_EAN:
                case Composite_CC_C:
                case Composite_CC_AB:
                case Composite_TLC_39:
                case GS1_128_Emulation_Mode_for_Composite_Codes:
                case PDF417:
                case MicroPDF417:
                case Code128_Emulation:
                case Data_Matrix:
                case Maxicode:
                case QRCode:
                case MicroQR:
                case Aztec:
                case HanXin:
                case SoftwareHandshaking:
                case ParameterEvent:
                case BootUpEvent:
                case DecodeEvent:
                    // Booleans are sent as 1 for true and 0 for false; the value must be a
                    // Boolean, since unboxing a null or a non-Boolean throws.
                    stream.write((byte) ((boolean) value.getValue() ? 1 : 0));
                    break;

                case Decode_UPC_EAN_SupplementalRedundancy:
                case Code128_Length_Min:
                case Code128_Length_Max:
                case ISBT_Concatenation_Redundancy:
                case Code39_Length_Min:
                case Code39_Length_Max:
                case Code93_Length_Min:
                case Code93_Length_Max:
                case Code11_Length_Min:
                case Code11_Length_Max:
                case I2of5_Length_Min:
                case I2of5_Length_Max:
                case D2of5_Length_Min:
                case D2of5_Length_Max:
                case Codabar_Length_Min:
                case Codabar_Length_Max:
                case MSI_Length_Min:
                case MSI_Length_Max:
                case Matrix2of5_Length_Min:
                case Matrix2of5_Length_Max:
                case Australia_Post_Format:
                case Data_Matrix_Inverse:
                case Decode_Mirror_Image:
                case QR_Inverse:
                case Aztec_Inverse:
                case Prefix:
                case Suffix1:
                case Suffix2:
                case BaudRate:
                case Parity:
                case DecodeDataPacketFormat:
                case StopBitSelect:
                case InterchracterDelay:
                    // Only the low 8 bits are kept. For example, 44 is sent unchanged, while 300
                    // is sent as 44 (300 & 0xFF). Each of these entries is also logged.
                    stream.write((byte) ((int) value.getValue() & 0xFF));
                    ATLog.d(TAG, "name: %s, value: %s", name, value.getValue());
                    break;

                // Names with no case here produce only their name bytes, with no value byte after
                // them.
                default:
                    break;
            }
        }

        // Flushing a ByteArrayOutputStream has no effect, but flush is declared to throw
        // IOException; on that path the method returns null instead of a byte array.
        try {
            stream.flush();
        } catch (IOException e) {
            ATLog.e(TAG, e, "ERROR. Failed to flush parameter values");
            return null;
        }

        ATLog.d(TAG, "--- toBytes");

        // The result holds the beep code byte followed by each written name and its value byte, in
        // list order.
        return stream.toByteArray();
    }

    /**
     * The payload must hold at least one byte, since the beep code is read from index 0
     * unconditionally. Each recognised name that has a case must also be followed by its value
     * byte, or the read past the end throws ArrayIndexOutOfBoundsException.
     */
    public static SSIParamValueList parseParams(byte[] payload) {

        SSIParamValueList list = new SSIParamValueList();

        list.setBeepCode(SSIBeepCodeType.valueOf(payload[0]));

        SSIParamName name;

        int index = 1;

        // Each pass decodes one name at index and then consumes at most one value byte, so index
        // grows by at least one per pass and the loop ends.
        while (index < payload.length) {

            name = SSIParamName.valueOf(payload, index);

            // When no name is recognised at this position, the byte is skipped and matching is
            // retried at the next byte, so unknown bytes are passed over one at a time.
            if (name == null) {
                index++;
                continue;
            }

            // Advances past the name by the width of its own encoding, so names that encode to
            // more than one byte are handled without a fixed step.
            index += name.toBytes().length;

            switch (name) {
                case BeeperVolume:
                    list.add(name, SSIBeepVolumeType.valueOf(payload[index++]));
                    break;
                case BeeperTone:
                    list.add(name, SSIBeepToneType.valueOf(payload[index++]));
                    break;
                case BeeperFrequencyAdjustment:
                    // Reads the byte as signed, multiplies by 10 and adds 2500. For example, byte
                    // 10 gives 2600 and byte -10 (sent as 246) gives 2400, which inverts the
                    // encoding in toBytes.
                    list.add(name, payload[index++] * 10 + DEFAULT_FREQUENCY);
                    break;
                case LaserOnTime:
                case AimDuration:
                case TimeoutBetweenSameSymbol:
                case HostSerialResponseTimeout:
                    // Masks to 0..255 before dividing by ten, so byte 200 gives 20.0f rather than
                    // a negative time.
                    list.add(name, (payload[index++] & 0xFF) / 10.0f);
                    break;
                case ScanAngle:
                    list.add(name, SSIScanAngleType.valueOf(payload[index++]));
                    break;
                case PowerMode:
                    list.add(name, SSIPowerMode.valueOf(payload[index++]));
                    break;
                case TriggerMode:
                    list.add(name, SSITriggerMode.valueOf(payload[index++]));
                    break;
                case TimeDelayToLowPowerMode:
                    list.add(name, SSITimeDelay.valueOf(payload[index++]));
                    break;
                case Decode_UPC_EAN_Supplementals:
                    list.add(name, DecodeUpcEanSupplementals.valueOf(payload[index++]));
                    break;
                case UPC_E1_Preamble:
                case UPC_E_Preamble:
                case UPC_A_Preamble:
                    list.add(name, Preamble.valueOf(payload[index++]));
                    break;
                case Code11_CheckDigitVerification:
                    list.add(name, Code11CheckDigitVerification.valueOf(payload[index++]));
                    break;
                case I2of5_CheckDigitVerification:
                    list.add(name, I2of5CheckDigitVerification.valueOf(payload[index++]));
                    break;
                case MSI_CheckDigitAlgorithm:
                    list.add(name, MsiCheckDigitAlgorithm.valueOf(payload[index++]));
                    break;
                case Inverse_1D:
                    list.add(name, SSIInverseType.valueOf(payload[index++]));
                    break;
                case RSS_Limited_Security_Level:
                    list.add(name, Gs1DataBarLimitedSecurityLevel.valueOf(payload[index++]));
                    break;
                case UPC_Composite_Mode:
                    list.add(name, UpcCompositeMode.valueOf(payload[index++]));
                    break;
                case MSI_CheckDigit:
                    list.add(name, MsiCheckDigits.valueOf(payload[index++]));
                    break;
                case Composite_Beep_Mode:
                    list.add(name, CompositeBeepMode.valueOf(payload[index++]));
                    break;
                case HanXinInverse:
                    list.add(name, SSIInverseType.valueOf(payload[index++]));
                    break;
                // A single byte yields two entries. The first read leaves index unchanged, so both
                // entries decode the same byte, and both are stored under fixed names whichever of
                // the two names was found.
                case RedundancyLevel:
                case LinearCodeTypeSecurityLevels:
                    list.add(SSIParamName.RedundancyLevel, RedundancyLevel.valueOf(payload[index]));
                    list.add(SSIParamName.LinearCodeTypeSecurityLevels, LinearCodeTypeSecurityLevel.valueOf(payload[index++]));
                    break;
                // Same single-byte, two-entry pattern as the pair above. Matching either name adds
                // both the SecurityLevel and the UPC_EAN_SecurityLevel entries.
                case SecurityLevel:
                case UPC_EAN_SecurityLevel:
                    list.add(SSIParamName.SecurityLevel, SecurityLevel.valueOf(payload[index]));
                    list.add(SSIParamName.UPC_EAN_SecurityLevel, UpcEanSecurityLevel.valueOf(payload[index++]));
                    break;
                case TransmitCodeIDCharacter:
                    list.add(name, TransmitCodeIdCharacter.valueOf(payload[index++]));
                    break;
                case ScanDataTransmissionFormat:
                    list.add(name, ScanDataTransmissionFormat.valueOf(payload[index++]));
                    break;
                case HostCharacterTimeout:
                    // Masks to 0..255 and scales by ten. For example, byte 20 gives 200, the
                    // inverse of the division in toBytes.
                    list.add(name, (payload[index++] & 0xFF) * 10);
                    break;
                case BeepAfterGoodDecode:
                case TransmitNoReadMessage:
                case ParameterScanning:
                case BidirectionalRedundancy:
                case UPC_A:
                case UPC_E:
                case UPC_E1:
                case EAN_8:
                case EAN_13:
                case Bookland_EAN:
                case Transmit_UPC_A_CheckDigit:
                case Transmit_UPC_E_CheckDigit:
                case Transmit_UPC_E1_CheckDigit:
                case Convert_UPC_E_To_A:
                case Convert_UPC_E1_To_A:
                case EAN_8_ZeroExtend:
                case UCC_CouponExtendedCode:
                case Convert_EAN_8_To_EAN_13_Type:
                case ISSN_EAN:
                case Code128:
                case UCC_EAN_128:
                case ISBT128:
                case ISBT_Concatenation:
                case Check_ISBT_Table:
                case Code39:
                case Trioptic_Code39:
                case Convert_Code39_To_Code32:
                case Code32_Prefix:
                case Code39_CheckDigitVerification:
                case Transmit_Code39_CheckDigit:
                case Code39_Full_ASCII_Conversion:
                case Buffer_Code39:
                case Code93:
                case Code11:
                case Transmit_Code11_CheckDigit:
                case I2of5:
                case Transmit_I2of5_CheckDigit:
                case Convert_I2of5_To_EAN_13:
                case D2of5:
                case Codabar:
                case CLSI_Editing:
                case NOTIS_Editing:
                case MSI:
                case Transmit_MSI_CheckDigit:
                case Ch2of5:
                case Matrix2of5:
                case Matrix2of5_Check_Digit:
                case Transmit_Matrix2of5_Check_Digit:
                case Korea_3of5:
                case US_Postnet:
                case US_Planet:
                case Transmit_US_Postal_Check_Digit:
                case UK_Postal:
                case Transmit_UK_Postal_Check_Digit:
                case Japan_Postal:
                case Australia_Post:
                case Netherlands_KIX_Code:
                case USPS_4CB_OneCode_Intelligent_Mail:
                case UPU_FICS_Postal:
                case RSS_14:
                case RSS_Limited:
                case RSS_Expanded:
                case Convert_GS1_DataBar_to_UPC_EAN:
                case Composite_CC_C:
                case Composite_CC_AB:
                case Composite_TLC_39:
                case GS1_128_Emulation_Mode_for_Composite_Codes:
                case PDF417:
                case MicroPDF417:
                case Code128_Emulation:
                case Data_Matrix:
                case Maxicode:
                case QRCode:
                case MicroQR:
                case Aztec:
                case HanXin:
                case SoftwareHandshaking:
                case ParameterEvent:
                case BootUpEvent:
                case DecodeEvent:
                    // The byte is compared as signed, so 1 through 127 read as true, while 0 and
                    // any byte from 0x80 upward read as false.
                    list.add(name, payload[index++] > 0);
                    break;
                case BaudRate:
                case Parity:
                case DecodeDataPacketFormat:
                case StopBitSelect:
                case InterchracterDelay:
                case Prefix:
                case Suffix1:
                case Suffix2:
                case Data_Matrix_Inverse:
                case Decode_Mirror_Image:
                case QR_Inverse:
                case Aztec_Inverse:
                case Decode_UPC_EAN_SupplementalRedundancy:
                case Code128_Length_Min:
                case Code128_Length_Max:
                case ISBT_Concatenation_Redundancy:
                case Code39_Length_Min:
                case Code39_Length_Max:
                case Code93_Length_Min:
                case Code93_Length_Max:
                case D2of5_Length_Min:
                case D2of5_Length_Max:
                case Codabar_Length_Min:
                case Codabar_Length_Max:
                case MSI_Length_Min:
                case MSI_Length_Max:
                case Matrix2of5_Length_Min:
                case Matrix2of5_Length_Max:
                case Australia_Post_Format:
                case I2of5_Length_Max:
                case I2of5_Length_Min:
                case Code11_Length_Max:
                // Masking yields an unsigned value from 0 to 255. For example, byte 0xC8 gives 200
                // rather than -56.
                case Code11_Length_Min:                    list.add(name, payload[index++] & 0xFF);
                    break;
                // Names with no case here add no entry and consume no value byte; the next pass
                // starts right after the name.
                default:
                    break;
            }
        }
        // The returned list keeps payload order, except that each paired security or redundancy
        // byte expands into two consecutive entries.
        return list;
    }
}
