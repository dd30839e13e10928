package Util;

public class CL_ABC
{
	// ==========================================
	// CONVERT
	// ==========================================
	// Description : Each digit 0-9 becomes the letter A-J, other characters stay
	public static String convert(String _s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : _s.toCharArray())
			sb.append(c >= '0' && c <= '9' ? (char)('A' + (c - '0')) : c);
		return sb.toString();
	}
}
