/*
 * Checks how SSIParamValueList writes its parameters as SSI payload bytes and how parseParams
 * reads such bytes back. The payload starts with the beep code byte, which is 0xFF when no beep
 * code is set. Each parameter follows as its name byte or bytes and then one value byte, in the
 * order added. Each value kind has its own encoding; parsing undoes it and skips bytes it does not
 * know.
 */
package com.ellevio.lib.dev.barcode.motorola.param;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ellevio.lib.dev.barcode.motorola.type.LinearCodeTypeSecurityLevel;
import com.ellevio.lib.dev.barcode.motorola.type.RedundancyLevel;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBeepCodeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBeepVolumeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIInverseType;
import com.ellevio.lib.dev.barcode.motorola.type.SecurityLevel;
import com.ellevio.lib.dev.barcode.motorola.type.UpcEanSecurityLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSIParamValueListTest {

	/**
	 * Takes ints so that bytes above 0x7F can be written as they appear in the payload; the cast
	 * keeps the low eight bits, so 0xD1 becomes -47.
	 */
	private static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	@Test
	public void writesEachKindOfValueAndReadsItBack() {
		SSIParamValueList list = new SSIParamValueList();
		list.setBeepCode(SSIBeepCodeType.TwoShortHigh);
		list.add(SSIParamName.BeeperVolume, SSIBeepVolumeType.Low);
		list.add(SSIParamName.UPC_A, true);
		list.add(SSIParamName.Code128_Length_Min, 200);
		list.add(SSIParamName.BeeperFrequencyAdjustment, 3000);
		list.add(SSIParamName.LaserOnTime, 2.5f);
		list.add(SSIParamName.HostCharacterTimeout, 200);
		list.add(SSIParamName.Inverse_1D, SSIInverseType.Autodetect);

		// Traced: beep code 0x01; BeeperVolume 0x8C with Low 0x02; UPC_A 0x01 with true 0x01;
		// Code128_Length_Min 0xD1 with 200; frequency (3000 - 2500) / 10 = 50; LaserOnTime 2.5 s
		// as 25 tenths; HostCharacterTimeout 200 written as 20; Inverse_1D with Autodetect 0x02.
		byte[] payload = list.toBytes();
		// Two-byte names keep their extension byte: F0 91 and F1 4A.
		assertArrayEquals(bytes(0x01, 0x8C, 0x02, 0x01, 0x01, 0xD1, 200, 0xF0, 0x91, 50, 0x88, 25, 0xEF, 20, 0xF1, 0x4A, 0x02), payload);

		SSIParamValueList back = SSIParamValueList.parseParams(payload);
		assertEquals(SSIBeepCodeType.TwoShortHigh, back.getBeepCode());
		assertEquals(list.getCount(), back.getCount());
		// Names and values come back at the same indices, so parsing keeps the written order.
		for (int i = 0; i < list.getCount(); i++) {
			assertEquals(list.get(i).getName(), back.get(i).getName());
			assertEquals(list.getValue(i), back.getValue(i));
		}
	}

	@Test
	public void frequencyIsTensOfHertzFrom2500AndTimesAreTenthsOfSeconds() {
		SSIParamValueList list = new SSIParamValueList();
		// 2000 gives (2000 - 2500) / 10 = -50, written as 0xCE. 2505 gives 0 because the remainder
		// is cut off, and 0.99 s gives 9 tenths, cut off rather than rounded.
		list.add(SSIParamName.BeeperFrequencyAdjustment, 2000);
		list.add(SSIParamName.BeeperFrequencyAdjustment, 2505);
		list.add(SSIParamName.AimDuration, 0.99f);
		assertArrayEquals(bytes(0xFF, 0xF0, 0x91, 0xCE, 0xF0, 0x91, 0x00, 0xED, 9), list.toBytes());

		// On reading, 0xCE is taken as signed: -50 * 10 + 2500 = 2000. The time byte 0xFF is taken
		// as unsigned: 255 tenths = 25.5 s.
		SSIParamValueList back = SSIParamValueList.parseParams(bytes(0xFF, 0xF0, 0x91, 0xCE, 0xED, 0xFF));
		assertEquals(2000, back.getValueAt(SSIParamName.BeeperFrequencyAdjustment));
		assertEquals(25.5f, back.getValueAt(SSIParamName.AimDuration));
	}

	@Test
	public void namesSharingAValueByteBothReadIt() {
		// 0x4E and 0x4D each carry one value that two names share, so two pairs yield four
		// entries: level 3 for both names of the first, level 2 for both of the second.
		SSIParamValueList back = SSIParamValueList.parseParams(bytes(0xFF, 0x4E, 0x03, 0x4D, 0x02));
		assertEquals(4, back.getCount());
		assertEquals(RedundancyLevel.Level3, back.getValueAt(SSIParamName.RedundancyLevel));
		assertEquals(LinearCodeTypeSecurityLevel.Level3, back.getValueAt(SSIParamName.LinearCodeTypeSecurityLevels));
		assertEquals(SecurityLevel.Level2, back.getValueAt(SSIParamName.SecurityLevel));
		assertEquals(UpcEanSecurityLevel.Level2, back.getValueAt(SSIParamName.UPC_EAN_SecurityLevel));
	}

	@Test
	public void unknownBytesAreSkippedAndFlagsFrom0x80ReadFalse() {
		// 0xFA and 0xFB are skipped one byte each, and the next byte is read as a name. 0x01 is
		// UPC_A with 0x80, read as false; 0x02 is UPC_E with 0x01, read as true.
		SSIParamValueList back = SSIParamValueList.parseParams(bytes(0xFF, 0xFA, 0x01, 0x80, 0xFB, 0x02, 0x01));
		assertEquals(SSIBeepCodeType.NoChange, back.getBeepCode());
		assertEquals(2, back.getCount());
		assertEquals(false, back.getValueAt(SSIParamName.UPC_A));
		assertEquals(true, back.getValueAt(SSIParamName.UPC_E));
	}
}
