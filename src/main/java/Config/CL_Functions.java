package Config;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text functions behind the template commands. Each returns "" where nothing is found.
 */
public class CL_Functions
{
	// ==========================================
	// REGEX
	// ==========================================
	// Description : The first match of the regular expression
	public static String regex(String _sP1, String _s)
	{
		Matcher m = Pattern.compile(_sP1).matcher(_s);
		return m.find() ? m.group() : "";
	}
	
	// ==========================================
	// REGEX1
	// ==========================================
	// Description : The first place where the literal text P1, the expression P2 and the literal
	// text P3 follow each other; only what P2 matched is returned
	public static String regex1(String _sP1, String _sP2, String _sP3, String _s)
	{
		Matcher m = matcher(_sP1, _sP2, _sP3, _s);
		return m.find() ? m.group(1) : "";
	}
	
	// ==========================================
	// REGEXN
	// ==========================================
	// Description : As REGEX1 for every such place, the P2 parts joined by one space
	public static String regexn(String _sP1, String _sP2, String _sP3, String _s)
	{
		Matcher m = matcher(_sP1, _sP2, _sP3, _s);
		StringBuilder sb = new StringBuilder();
		while (m.find())
			sb.append(sb.length() > 0 ? " " : "").append(m.group(1));
		return sb.toString();
	}
	
	private static Matcher matcher(String _sP1, String _sP2, String _sP3, String _s)
	{
		return Pattern.compile(Pattern.quote(_sP1) + "(" + _sP2 + ")" + Pattern.quote(_sP3)).matcher(_s);
	}
	
	// ==========================================
	// FIRST / LAST
	// ==========================================
	// Description : The first / last n words, the whole text when it has fewer
	public static String first(int _n, String _s)
	{
		String[] words = _s.trim().split("\\s+");
		return String.join(" ", Arrays.copyOfRange(words, 0, Math.min(_n, words.length)));
	}
	
	public static String last(int _n, String _s)
	{
		String[] words = _s.trim().split("\\s+");
		return String.join(" ", Arrays.copyOfRange(words, Math.max(0, words.length - _n), words.length));
	}
	
	// ==========================================
	// LEFT / RIGHT
	// ==========================================
	// Description : The first / last n characters, the whole text when it is shorter
	public static String left(int _n, String _s)
	{
		return _s.substring(0, Math.min(_n, _s.length()));
	}
	
	public static String right(int _n, String _s)
	{
		return _s.substring(Math.max(0, _s.length() - _n));
	}
	
	// ==========================================
	// PREVIOUS / NEXT
	// ==========================================
	// Description : The text before / after the first P1
	public static String previous(String _sP1, String _s)
	{
		int i = _s.indexOf(_sP1);
		return i < 0 ? "" : _s.substring(0, i);
	}
	
	public static String next(String _sP1, String _s)
	{
		int i = _s.indexOf(_sP1);
		return i < 0 ? "" : _s.substring(i + _sP1.length());
	}
}
