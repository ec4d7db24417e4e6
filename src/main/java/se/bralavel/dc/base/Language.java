/*
 * Holds a fixed table of language names with two-letter codes and normalizes a language string to
 * one of those codes. iso639 first maps three uppercase codes to two-letter forms, then lowercases
 * the string and returns it if some table entry has that code; otherwise it falls back to sv. Only
 * the code column is compared; names travel alongside.
 */
package se.bralavel.dc.base;

public class Language 
{
    /**
     * Order does not matter, because iso639 scans the whole array for an exact code match; adding
     * a pair here makes that lowercase code accepted.
     */
    static Language languages[] = {
	new Language("Afar", "aa"),
	new Language("Abkhazian", "ab"),
	new Language("Afrikaans", "af"),
	new Language("Amharic", "am"),
	new Language("Arabic", "ar"),
	new Language("Assamese", "as"),
	new Language("Aymara", "ay"),
	new Language("Azerbaijani", "az"),
	new Language("Bashkir", "ba"),
	new Language("Byelorussian", "be"),
	new Language("Bulgarian", "bg"),
	new Language("Bihari", "bh"),
	new Language("Bislama", "bi"),
	new Language("Bengali; Bangla", "bn"),
	new Language("Tibetan", "bo"),
	new Language("Breton", "br"),
	new Language("Catalan", "ca"),
	new Language("Corsican", "co"),
	new Language("Czech", "cs"),
	new Language("Welsh", "cy"),
	new Language("Danish", "da"),
	new Language("German", "de"),
	new Language("Bhutani", "dz"),
	new Language("Greek", "el"),
	new Language("English", "en"),
	new Language("Esperanto", "eo"),
	new Language("Spanish", "es"),
	new Language("Estonian", "et"),
	new Language("Basque", "eu"),
	new Language("Persian", "fa"),
	new Language("Finnish", "fi"),
	new Language("Fiji", "fj"),
	new Language("Faroese", "fo"),
	new Language("French", "fr"),
	new Language("Frisian", "fy"),
	new Language("Irish", "ga"),
	new Language("Scots Gaelic", "gd"),
	new Language("Galician", "gl"),
	new Language("Guarani", "gn"),
	new Language("Gujarati", "gu"),
	new Language("Hausa", "ha"),
	new Language("Hebrew (formerly iw)", "he"),
	new Language("Hindi", "hi"),
	new Language("Croatian", "hr"),
	new Language("Hungarian", "hu"),
	new Language("Armenian", "hy"),
	new Language("Interlingua", "ia"),
	new Language("Indonesian (formerly in)", "id"),
	new Language("Interlingue", "ie"),
	new Language("Inupiak", "ik"),
	new Language("Icelandic", "is"),
	new Language("Italian", "it"),
	new Language("Inuktitut", "iu"),
	new Language("Japanese", "ja"),
	new Language("Javanese", "jw"),
	new Language("Georgian", "ka"),
	new Language("Kazakh", "kk"),
	new Language("Greenlandic", "kl"),
	new Language("Cambodian", "km"),
	new Language("Kannada", "kn"),
	new Language("Korean", "ko"),
	new Language("Kashmiri", "ks"),
	new Language("Kurdish", "ku"),
	new Language("Kirghiz", "ky"),
	new Language("Latin", "la"),
	new Language("Lingala", "ln"),
	new Language("Laothian", "lo"),
	new Language("Lithuanian", "lt"),
	new Language("Latvian, Lettish", "lv"),
	new Language("Malagasy", "mg"),
	new Language("Maori", "mi"),
	new Language("Macedonian", "mk"),
	new Language("Malayalam", "ml"),
	new Language("Mongolian", "mn"),
	new Language("Moldavian", "mo"),
	new Language("Marathi", "mr"),
	new Language("Malay", "ms"),
	new Language("Maltese", "mt"),
	new Language("Burmese", "my"),
	new Language("Nauru", "na"),
	new Language("Nepali", "ne"),
	new Language("Dutch", "nl"),
	new Language("Norwegian", "no"),
	new Language("Occitan", "oc"),
	new Language("(Afan) Oromo", "om"),
	new Language("Oriya", "or"),
	new Language("Punjabi", "pa"),
	new Language("Polish", "pl"),
	new Language("Pashto, Pushto", "ps"),
	new Language("Portuguese", "pt"),
	new Language("Quechua", "qu"),
	new Language("Rhaeto-Romance", "rm"),
	new Language("Kirundi", "rn"),
	new Language("Romanian", "ro"),
	new Language("Russian", "ru"),
	new Language("Kinyarwanda", "rw"),
	new Language("Sanskrit", "sa"),
	new Language("Sindhi", "sd"),
	new Language("Sangho", "sg"),
	new Language("Serbo-Croatian", "sh"),
	new Language("Sinhalese", "si"),
	new Language("Slovak", "sk"),
	new Language("Slovenian", "sl"),
	new Language("Samoan", "sm"),
	new Language("Shona", "sn"),
	new Language("Somali", "so"),
	new Language("Albanian", "sq"),
	new Language("Serbian", "sr"),
	new Language("Siswati", "ss"),
	new Language("Sesotho", "st"),
	new Language("Sundanese", "su"),
	new Language("Swedish", "sv"),
	new Language("Swahili", "sw"),
	new Language("Tamil", "ta"),
	new Language("Telugu", "te"),
	new Language("Tajik", "tg"),
	new Language("Thai", "th"),
	new Language("Tigrinya", "ti"),
	new Language("Turkmen", "tk"),
	new Language("Tagalog", "tl"),
	new Language("Setswana", "tn"),
	new Language("Tonga", "to"),
	new Language("Turkish", "tr"),
	new Language("Tsonga", "ts"),
	new Language("Tatar", "tt"),
	new Language("Twi", "tw"),
	new Language("Uighur", "ug"),
	new Language("Ukrainian", "uk"),
	new Language("Urdu", "ur"),
	new Language("Uzbek", "uz"),
	new Language("Vietnamese", "vi"),
	new Language("Volapuk", "vo"),
	new Language("Wolof", "wo"),
	new Language("Xhosa", "xh"),
	new Language("Yiddish (formerly ji)", "yi"),
	new Language("Yoruba", "yo"),
	new Language("Zhuang", "za"),
	new Language("Chinese", "zh"),
	new Language("Zulu", "zu") 
    };

    String name;
    /**
     * Lowercase two-letter code that iso639 compares against.
     */
    String code;

    /**
     * Always returns a code present in the table. A null argument throws NullPointerException at
     * the first equals call.
     */
    public static String iso639(String language)
    {
	// These checks are case-sensitive and run before lowercasing. SVE becomes sv, but sve is not
	// remapped: it lowercases to sve, finds no entry and also yields sv. Likewise dan yields sv
	// rather than da.
	if (language.equals("SVE")) {
	    language = "sv";
	} else if (language.equals("DAN")) {
	    language = "da";
	} else if (language.equals("NOR")) {
	    language = "no";
	}
	
	// Lowercasing makes the table match case-insensitive, e.g. EN becomes en, which is found and
	// returned.
	String language2 = language.toLowerCase();
	// Linear scan that returns on the first entry whose code equals the lowercased input.
	for (int i=0; i<languages.length; i++) 
	    if (language2.equals(languages[i].code))
		return language2;
	// Fallback for any code not in the table, e.g. xx ends here and gives sv.
	return "sv";
    }

    Language(String name, String code) 
    {
	this.name = name;
	this.code = code;
    }


}
