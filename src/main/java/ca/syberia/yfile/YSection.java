/*
 * Base for tagged sections whose tag number and data length are fixed at construction. readFrom
 * with a length rejects any other length before delegating.
 */
package ca.syberia.yfile;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;

public abstract class YSection implements Taggable
{
	private final int m_tag;
	private final int m_len;
	
	protected YSection(int tagnum, int length)
	{
		m_tag = tagnum;
		m_len = length;
	}
	
	public int getDataLength()
	{
		return m_len;
	}
	
	public int getTagNumber()
	{
		return m_tag;
	}

	public abstract void readFrom(DataInput input) throws IOException;
	
	public void readFrom(DataInput input, int length) throws IOException
	{
		if (length != m_len)
			throw new IOException("Incorrect data length for "+getClass().getName());
		
		readFrom(input);
	}

	protected void setStringField(byte[] dest, String value, int pad)
	{
		byte[] source = value.getBytes();
		Arrays.fill(dest, (byte)pad);
		// Keeps the last byte as pad, so a 4-byte field given "ABCDE" holds "ABC" and then pad.
		int bytesToCopy = Math.min(source.length, dest.length-1);
		System.arraycopy(source, 0, dest, 0, bytesToCopy);
	}
	
	protected void setStringField(byte[] dest, String value)
	{
		setStringField(dest, value, 0);
	}
	
	protected String getStringField(byte[] field)
	{
		// Stops at the first zero byte, so a non-zero pad stays in the result.
		int len = 0, fieldlen = field.length;
		
		for (len=0; len<fieldlen; len++)
		{
			if (field[len] == 0)
			    break;
		}

		return new String(field, 0, len);
	}
}
