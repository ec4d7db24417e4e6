/*
 * Reads and writes a binary file of form data. The file holds a header, a stream of tagged records
 * for instances, pages, fields, groups, endless rows and attribute values, then a string pool and
 * a table of contents. Writing buffers everything in memory: putHeader must run first to reserve
 * two pointer slots, the put methods append records, and close appends the pool and TOC, then
 * patches the slots. Reading checks the header, positions the stream with seekTo or getNo, then
 * getValueF consumes location records until it reaches a value. Both directions keep the current
 * location in pos.
 */
package se.bralavel.dc.base;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import se.bralavel.dc.io.ByteArraySeekableStream;
import se.bralavel.dc.io.DCRandomAccessFile;
import se.bralavel.dc.io.RandomAccessInterface;

class FileBinP
{
/**
 * The low six bits, masked by FB_Tag, select the record kind, and FB_IsValue and FB_Manual are
 * flag bits ORed into value tags; for example, a manual int is written as 2|128 = 130, and reading
 * masks 130&63 back to 2.
 */
final static public int
	FB_rootNo=1,
	FB_Int=2,
	FB_Double=4, FB_String=5, FB_Encoded=6, FB_Nothing=7, FB_Undefined=8, FB_EndMarker=9,
	FB_instNo=10, FB_page=11, FB_row=12, FB_field=13, 
	FB_Bool_False=14, FB_Bool_True=15, FB_Default=16, 
	FB_attr_name1=17,
	FB_attr_name2=18,
	FB_group=19,
	FB_endless=20,
	FB_Date=21,
	FB_Ssn=22,
	FB_List=23,
	FB_UnicodeString=24,
	FB_UnicodeSsn=25,
	FB_UnicodeEncoded=26,
	FB_IsValue=64,
	FB_Manual=128,
	FB_Tag=63; // mask for the tag bits, without the flag bits

private RandomAccessInterface inf;
private DataOutputStream outf;
private ByteArrayOutputStream outba;
private File file;
/**
 * Current location; the writer compares against it to skip repeated location records, and the
 * reader updates it as records are consumed.
 */
private FilePath pos;
/**
 * One entry per putInstance, holding the offset of that instance's FB_instNo byte.
 */
private Vector toc;
private int tocpospos;		// position of the TOC pointer in the header
private int tocpos;		// pointer to TOC position
private int cpoolpospos;	// position of the string cpool pointer in the header
private int cpoolpos;		// pointer to string cpool position
private String readVersion; 	// version written to the file, expected when reading
private String fileVersion; 	// version from file
private boolean isread;
String domHeader;
/**
 * Maps each attribute, group or endless name to its pool index, assigned in first-seen order;
 * cpoolstrs is the reader's index-ordered copy, loaded on first lookup.
 */
private Hashtable cpool;
private int poolNo;
private String[] cpoolstrs;
/**
 * Flag array used by the short getValueF overload, so that overload's writes land here.
 */
private boolean[] trues;
private String key;
private int keylen;

/**
 * Output goes to an in-memory buffer and the file is untouched until close; putHeader must be
 * called before other puts because close patches offsets recorded there.
 */
public static FileBinP openFileWrite(File file, String readVersion) throws IOException
{
FileBinP f=new FileBinP();
f.outba=new ByteArrayOutputStream();
f.outf=new DataOutputStream(f.outba);
f.file=file;
f.pos=new FilePath();
f.toc=new Vector();
f.readVersion=readVersion;
f.isread=false;
f.cpool=new Hashtable();
f.poolNo=0;
return(f);
}

public static FileBinP openFileRead(File file, String readVersion) throws IOException, ParseError
{
FileBinP f=new FileBinP();
// The source is an in-memory array or the file, chosen by DomKnow.saveToStream.
if(DomKnow.saveToStream)
	f.inf = new ByteArraySeekableStream(DomKnow.inputByteArray);
else
	f.inf = new DCRandomAccessFile(file, "r");
f.readVersion=readVersion;
f.isread=true;
f.cpoolstrs=null;
// A wrong magic string or a read failure raises ParseError and the source is closed before
// rethrowing; a version mismatch only makes getHeader return false and does not stop the open.
try {
	f.getHeader();
	}
catch(ParseError e) { // invalid file
	f.close();
	throw(e);
	}
// Rewinds so callers start from the beginning; reading an instance normally goes through seekTo.
f.inf.seek(0);
return(f);
}

public void close()
{
	int i;

try {
	// Layout appended here, in order: end marker, string pool, TOC; the header slots then receive
	// the pool and TOC offsets.
	if(!isread) {
		outf.writeByte(FB_EndMarker);
		int cpoolpos=outf.size();
		int cpoolsize=cpool.size();
		// The -1 count tells getCpool the pool holds writeUTF strings instead of the key-XORed
		// ones.
		outf.writeInt(-1); // marks a cpool of unicode strings
		outf.writeInt(cpoolsize);
		String[] cpoolstrs=new String[cpoolsize];
		// Hashtable enumeration order is unspecified, so each string is placed by its stored index
		// to keep pool order equal to the indices already written.
		Enumeration keys=cpool.keys();
		while(keys.hasMoreElements()) {
			String k=(String)keys.nextElement();
			cpoolstrs[((Integer)cpool.get(k)).intValue()]=k;
		}
		for(i=0; i<cpoolsize; i++) {
			writeUnicodeString(cpoolstrs[i]);
		}

		// Each TOC entry is UTF form name, short instance and int offset, the layout seekTo and
		// getTOC read back.
		int tocpos=outf.size();
		int tocsize=toc.size();
		outf.writeInt(tocsize);
		for(i=0; i<tocsize; i++) {
			FileTOCEntry e=(FileTOCEntry)toc.elementAt(i);
			outf.writeUTF(e.form);
			outf.writeShort(e.inst);
			outf.writeInt(e.filepos);
			}
		outf.close();

		byte[] outbb=outba.toByteArray();
		// Big-endian bytes, as readInt expects; an offset of 300 (0x0000012C) becomes 0, 0, 1, 44.
		outbb[cpoolpospos]=(byte)(cpoolpos>>24);
		outbb[cpoolpospos+1]=(byte)(cpoolpos>>16);
		outbb[cpoolpospos+2]=(byte)(cpoolpos>>8);
		outbb[cpoolpospos+3]=(byte)cpoolpos;
		outbb[tocpospos]=(byte)(tocpos>>24);
		outbb[tocpospos+1]=(byte)(tocpos>>16);
		outbb[tocpospos+2]=(byte)(tocpos>>8);
		outbb[tocpospos+3]=(byte)tocpos;
		if(DomKnow.saveToStream) {
			DomKnow.outputByteArray=outbb;
			outbb=null;
			}
		else {
			FileOutputStream saveout=new FileOutputStream(file);
			try { saveout.write(outbb, 0, outbb.length); }
			finally { saveout.close(); }
			saveout=null; outbb=null;
			}
		outba=null;
	} else {
		inf.close();
		inf=null;
	}
} catch(IOException ioe) {
	// I/O errors set DomKnow.ioError instead of propagating, and the fields below are cleared
	// either way.
	DomKnow.ioError=true;
	}
pos=null; toc=null; cpool=null;
}

/**
 * Duplicates reuse their index; adding "a", "b", "a" returns 0, 1, 0, and null returns -1 without
 * touching the pool.
 */
private final int addString(String s)	// does not write anything to disk
{
if(s==null)
	return(-1);
Integer ino=(Integer)cpool.get(s);
if(ino!=null)
	return(ino.intValue());
cpool.put(s, new Integer(poolNo++));
return(poolNo-1);
}

/**
 * Returns null when decryptStrings is false, the index is negative or past the pool.
 */
private final String getCpool(boolean decryptStrings, int posx) throws IOException
{
if(!decryptStrings)
	return(null);
if(posx<0)
	return(null);
if(cpoolstrs==null) {
	// The whole pool is read once from cpoolpos, and the saved pointer is restored so record
	// reading continues where it was.
	long fp=inf.getFilePointer();
	inf.seek(cpoolpos);
	boolean unicode=false;
	int len=inf.readInt();
	if(len==-1) {
		len=inf.readInt();
		unicode=true;
		}
	cpoolstrs=new String[len];
	for(int i=0; i<len; i++) {
		if(unicode)
			cpoolstrs[i]=readUnicodeString();
		else
			cpoolstrs[i]=readString();
		if(Dbg.fileIO)
			System.out.println("getCPool() cpoolstrs["+i+"] = \""+cpoolstrs[i]+'"');
		}
	inf.seek(fp);
	}
if(Dbg.fileIO && posx<cpoolstrs.length)
	System.out.println("getCPool() fetching cpoolstrs["+posx+"] = \""+cpoolstrs[posx]+'"');
if(posx<cpoolstrs.length)
	return(cpoolstrs[posx]);
else
	return(null);
}

public final void putHeader()
{
try {
	outf.writeUTF(domHeader);
	outf.writeUTF(readVersion);
	// Two zero placeholders whose offsets are remembered so close can overwrite them.
	cpoolpospos=outf.size();
	outf.writeInt(0); // will later be updated
	tocpospos=outf.size();
	outf.writeInt(0); // will later be updated
	}
catch(IOException e) { DomKnow.ioError=true; }
}

public final void putEndMarker(Section s)
{
try {
	// Each section end is written as its tag with -1, and the matching part of pos is reset so the
	// next putName emits its location again.
	if(s instanceof Field) { outf.writeByte(FB_field); pos.field=-1; outf.writeShort(-1); }
	else if(s instanceof Group) { pos.group=null; outf.writeByte(FB_group); outf.writeShort(-1); }
	else if(s instanceof Endless) { outf.writeByte(FB_endless); pos.endless=null; outf.writeShort(-1); }
	else if(s instanceof Page) { outf.writeByte(FB_page); pos.page=-1; outf.writeShort(-1); }
	}
catch(IOException ioe) { DomKnow.ioError=true; }
}

public final void putRootNo(int no)
{
try {
	outf.writeByte(FB_rootNo);
	outf.writeShort(no);
	}
catch(IOException ioe) { DomKnow.ioError=true; }
}

public final void putInstance(String form, int inst)
{
pos.form=form; pos.inst=inst;
try {
	// The offset is taken before the tag byte so seekTo lands on the FB_instNo record that getNo
	// expects.
	toc.addElement(new FileTOCEntry(form, inst, outf.size()));
	outf.writeByte(FB_instNo);
	outf.writeUTF(form);
	outf.writeShort(inst);
	}
catch(IOException ioe) { DomKnow.ioError=true; }
}

public final void putName(String name, Section s)
{
try {
	if(s instanceof Field) {
		int i;
		// The field number is the text after the first character, e.g. "F12" gives 12; unparsable
		// names give -1; a record is written only when the number differs from pos.field.
		try { i=Integer.parseInt(name.substring(1)); }
		catch(Exception e) { i=-1; }
		if(i!=pos.field) {
			pos.field=i;
			outf.writeByte(FB_field);
			outf.writeShort(pos.field);
			}
		}
	else if(s instanceof Group) {
		pos.group=name;
		outf.writeByte(FB_group);
		outf.writeShort(addString(name));
		}
	else if(s instanceof Endless) {
		pos.endless=name;
		outf.writeByte(FB_endless);
		outf.writeShort(addString(name));
		}
	else if(s instanceof Page) {
		// The page number is the 1-based position among Page siblings, skipping nulls and other
		// sections; for siblings [Page A, Field, Page B], B is 2; if s is not found, pos.page
		// keeps its previous value.
		int pageNo = 1;
		Section[] parentSubNode = s.parent.subNode;
		int parentSubNodeLength = parentSubNode.length;
		for(int i=0; i<parentSubNodeLength; i++) {
			if(parentSubNode[i]!=null)
				if(parentSubNode[i] instanceof Page) {
					if(parentSubNode[i]==s) {
						pos.page=pageNo;
						break;
						}
					pageNo++;
					}
			}
		outf.writeByte(FB_page);
		outf.writeShort(pos.page);
		}
	}
catch(IOException ioe) { DomKnow.ioError=true; }
}

public final void putValueF(String attr, boolean isManual, Type type, Env env, Attr a, boolean skip) 
{
if(Dbg.fileIO) System.out.println("put "+pos.toString()+' '+attr);
try {
	int curEndlessRow=env.getEndlessRowNo();
	// A row record is emitted only when the endless row differs from the last one written.
	if(pos.row!=curEndlessRow) {
		pos.row=curEndlessRow;
		outf.writeByte(FB_row);
		outf.writeShort(pos.row);
	}
	int flag=0;
	if(isManual)
		flag|=FB_Manual;
	// Reference comparison: the value attribute is marked by a flag instead of a name record.
	if(attr==BArg.valueName)
		flag|=FB_IsValue;
	else {
		int posx=addString(attr);
		// Pool indices below 256 fit the one-byte form.
		if(posx<256) {
			outf.writeByte(FB_attr_name1);
			outf.writeByte(posx);
			}
		else {
			outf.writeByte(FB_attr_name2);
			outf.writeShort(posx);
			}
		}
	// Only an unflagged attribute may be stored as FB_Default; manual and value entries always
	// store the full value.
	if(skip && flag==0) {
		outf.writeByte(FB_Default);
		return;
		}
	putValueFv(flag, a.getValue(env), type);
	}
catch(IOException e) { DomKnow.ioError=true; }
}

public final void putValueFv(int flag, Value v, Type type) throws IOException
{
// Undefined and Nothing are checked before the type, so they store no payload.
if(v.isUndefined()) {
	outf.writeByte(FB_Undefined | flag);
	return;
	}
if(v.isNothing()) {
	outf.writeByte(FB_Nothing | flag);
	return;
	}
int tag=type.getExtendedTypeNo();
switch(tag) {
	case Type.TypetagInt:
	case Type.TypetagEnclNo:
	case Type.TypetagInstanceNo:
	case Type.TypetagAmount:
	case Type.TypetagEnum:
		outf.writeByte(FB_Int | flag);
		int v2=v.getInt();
		outf.writeInt(v2);
		break;
	case Type.TypetagBool:
		int v3 = v.getInt();
		if(v3!=0)
			outf.writeByte(FB_Bool_True | flag);
		else
			outf.writeByte(FB_Bool_False | flag);
		break;
	case Type.TypetagDouble:
	case Type.TypetagShare:
	case Type.TypetagPercent:
	case Type.TypetagCurrency:
		double v4=v.getDouble();
		int v5=(int)v4;
		// Doubles that equal an int are stored as FB_Int, e.g. 3.0 is written as int 3 and read
		// back as an int value, while 3.5 uses FB_Double.
		if(v4==(double)v5) {
			outf.writeByte(FB_Int | flag);
			outf.writeInt(v5);
			break;
			}
		outf.writeByte(FB_Double | flag);
		outf.writeDouble(v4);
		break;
	case Type.TypetagString:
		String v6 = v.getString();
		outf.writeByte(FB_UnicodeString | flag);
		writeUnicodeString(v6);
		break;
	case Type.TypetagSsn:
		ValueSsn v7 = (ValueSsn)v;
		outf.writeByte(FB_UnicodeSsn | flag);
		outf.writeInt(v7.country);
		writeUnicodeString(v7.ssn);
		break;
	case Type.TypetagDate:
		ValueDate v8 = (ValueDate)v;
		outf.writeByte(FB_Date | flag);
		outf.writeInt(v8.year);
		outf.writeInt(v8.month);
		outf.writeInt(v8.day);
		break;
	// Elements are written with no flags by recursion, each with its own tag; tuples reuse FB_List
	// but pass each element its own type.
	case Type.TypetagList: {
		Value[] v9 = v.getValueList();
		Type tx = ((TypeList)type).getType();
		outf.writeByte(FB_List | flag);
		outf.writeInt(v9.length);
		for(int i=0; i<v9.length; i++) {
			putValueFv(0, v9[i], tx);
			}
		break;}
	case Type.TypetagTuple: {
		Value[] v10 = v.getValueList();
		Type[] ty = ((TypeTuple)type).getTypeList();
		outf.writeByte(FB_List | flag);
		outf.writeInt(v10.length);
		for(int i=0; i<v10.length; i++)
			putValueFv(0, v10[i], ty[i]);
		break;}
	default:
		// Writes the value as encoded text, then throws, which putValueF turns into
		// DomKnow.ioError.
		System.err.println("FileBinP.putValueFv.write() unknown typetag="+type.getExtendedTypeNo()+
			" type="+type+" v="+v);
		String vx=type.toString(v);
		outf.writeByte(FB_UnicodeEncoded | flag);
		writeUnicodeString(vx);
		throw(new IOException());
	}
}

boolean getHeader()
{
String version;
if(Dbg.fileIO) System.out.println("getHeader");
try {
	// Reads the four header fields in putHeader's order; only the magic string must match
	// domHeader for the file to be accepted.
	version=inf.readUTF();
	fileVersion=inf.readUTF();
	cpoolpos=inf.readInt();
	tocpos=inf.readInt();
	if(!version.equals(domHeader)) {
		throw(new ParseError());
		}
	} catch(IOException e) {
		throw(new ParseError());
		}
	if(Dbg.fileIO)
		System.out.println("Reading a file with the version: \""+fileVersion+"\"   expected version = \""+readVersion+"\"");
	if(!fileVersion.equals(readVersion))
		return(false);
	return(true);
}

void getEndMarker()
{
if(Dbg.fileIO) System.out.println("getEndMarker");
}

int getNo(StringBuffer str)
{
byte b;
int r = -1;
if(Dbg.fileIO) System.out.println("getNo");
try {
	boolean cont=false;
	// Section location records are skipped along with their short until another tag appears; that
	// tag byte is consumed even when it is neither root nor instance, giving -1.
	do {
		b=inf.readByte();
		switch(b) {
			case FB_field:
			case FB_page:
			case FB_group:
			case FB_endless:
				inf.readShort();
				break;
			default:
				cont=true;
			}
		} while(!cont);
	if(b==FB_rootNo) { str.append("Root"); r=inf.readShort(); }
	// For an instance, str is replaced by the form name and pos is reset to the start of that
	// instance.
	if(b==FB_instNo) {
		str.setLength(0);
		str.append(inf.readUTF());
		r=inf.readShort();
		pos.form=new String(str);
		pos.inst=r;
		pos.page=-1;
		pos.field=-1;
		}
	} catch(IOException e) { throw(new ParseError()); }
return(r);
}

void getName(String s)
{
if(Dbg.fileIO)
	System.out.println("getName");
}

public Value getValueF(String fs, boolean[] isManual, Type type)
{
return(getValueF(fs, isManual, type, trues, false));
}

/**
 * The flag array needs at least four slots: [0] is set for encoded strings (true only when
 * decrypting), [1] for the value flag when decrypting, [2] on reaching an end or instance marker,
 * [3] for booleans.
 */
public Value getValueF(String fs, boolean[] isManual, Type type, boolean[] hasDefaultOrViaPossInst, boolean decryptStrings)
{
byte tag;
try {
	tag=inf.readByte();
	if(Dbg.fileIO) {
		System.out.println("getValueF, tag="+(tag&0xff));
		System.out.println("get "+pos.toString()+' '+fs);
	}
	isManual[0]=false;
	if((tag&FB_Manual)!=0)
		isManual[0]=true;
	pos.attrNo=-1;
	if((tag&FB_IsValue)!=0 && decryptStrings) {
		hasDefaultOrViaPossInst[1]=true;
		pos.attr=BArg.valueName;
		}
	// Location records recurse back into getValueF, so a value preceded by several location
	// records still takes one call and its own flags are read from the final tag.
	return(getValueFv(tag, fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings));
	} catch(IOException e) { DomKnow.ioError=true; return(new ValueNothing()); }
}

public Value getValueFv(int tag, String fs, boolean[] isManual, Type type, boolean[] hasDefaultOrViaPossInst, boolean decryptStrings) throws IOException
{
// Only the low six bits choose the case, so flag bits never affect the decoding.
switch(tag&FB_Tag) {
	case FB_Int:
		return(ValueInt.New(inf.readInt()));
	case FB_Double:
		return(new ValueDouble(inf.readDouble()));
	case FB_String:
		return(new ValueString(readString()));
	case FB_UnicodeString:
		return(new ValueString(readUnicodeString()));
	// Without decryptStrings the text is parsed by the type; with it, the raw text is returned.
	case FB_Encoded: {
		String x=readString();
		if(!decryptStrings) {
			if(Dbg.fileIO) System.out.println("getValueF encoded type="+type.toString()+" '"+x+'\'');
			hasDefaultOrViaPossInst[0]=false;
			return(type.parseValue(x));
			}
		else {
			hasDefaultOrViaPossInst[0]=true;
			return(new ValueString(x));
			}}
	case FB_UnicodeEncoded: {
		String x=readUnicodeString();
		if(!decryptStrings) {
			if(Dbg.fileIO) System.out.println("getValueF encoded type="+type.toString()+" '"+x+'\'');
			hasDefaultOrViaPossInst[0]=false;
			return(type.parseValue(x));
			}
		else {
			hasDefaultOrViaPossInst[0]=true;
			return(new ValueString(x));
			}}
	case FB_Nothing:
		return(new ValueNothing());
	case FB_Undefined:
		return(new ValueUndefined());
	case FB_Bool_False:
		hasDefaultOrViaPossInst[3]=true;
		return(ValueInt.New(0));
	case FB_Bool_True:
		hasDefaultOrViaPossInst[3]=true;
		return(ValueInt.New(1));
	// Null here means the stored entry uses the default value.
	case FB_Default:
		if(Dbg.fileIO) System.out.println("getValueF: reading default value");
		return(null);
	case FB_endless: {
		short posx=inf.readShort();
		pos.field=-1;
		pos.endless=getCpool(decryptStrings, posx);
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings)); }
	case FB_group: {
		short posx=inf.readShort();
		pos.field=-1;
		pos.group=getCpool(decryptStrings, posx);
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings)); }
	case FB_attr_name1: {
		int l;
		l=inf.readByte()&0xff;
		pos.attr=getCpool(decryptStrings, l);
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings)); }
	case FB_attr_name2: {
		int l;
		l=inf.readShort();
		pos.attr=getCpool(decryptStrings, l);
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings)); }
	case FB_page:
		pos.page=inf.readShort();
		pos.field=-1;
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings));
	case FB_field:
		pos.field=inf.readShort();
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings));
	case FB_row: //row endless
		pos.row=inf.readShort();
		return(getValueF(fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings));
	case FB_EndMarker:
	case FB_instNo:
		// step back so the marker can be read again by the caller
		inf.seek(inf.getFilePointer()-1);
		hasDefaultOrViaPossInst[2]=true;
		return(null);
	case FB_Date: {
		int day, month, year;
		year=inf.readInt();
		month=inf.readInt();
		day=inf.readInt();
		return(new ValueDate(year, month, day)); }
	case FB_Ssn: {
		String s;
		int country;
		country=inf.readInt();
		s=readString();
		return(new ValueSsn(s, country)); }
	case FB_UnicodeSsn: {
		String s;
		int country;
		country=inf.readInt();
		s=readUnicodeString();
		return(new ValueSsn(s, country)); }
	// Element tags go straight to getValueFv, so element flags are masked off and every element is
	// decoded with the same type.
	case FB_List: {
		int len=inf.readInt();
		Value v2[]=new Value[len];
		for(int i=0; i<len; i++)
			v2[i]=getValueFv(inf.readByte(), fs, isManual, type, hasDefaultOrViaPossInst, decryptStrings);
		return(new ValueList(v2)); }
	default:
		throw(new ParseError("Illegal tag = "+(tag&0xff)));
	}
}

void getFormHeader()
{
if(Dbg.fileIO)
	System.out.println("getFormHeader");
}

String getVersion()
{
return(fileVersion);
}

FilePath getFilePath()
{
return(pos);
}

public boolean seekTo(String fs, int no)
{
try {
	// Linear scan of the TOC; the first entry matching both form and instance wins, and an I/O
	// error is reported as not found.
	inf.seek(tocpos);
	int size=inf.readInt();
	for(int i=0; i<size; i++) {
		String form=inf.readUTF();
		short instNo=inf.readShort();
		int filePos=inf.readInt();
		if(Dbg.fileIO)
			System.out.println("FileBinP.seekTo(\""+fs+"\","+no+") found(\""+form+"\","+no+","+filePos+')');
		if(fs.equals(form) && no==instNo) {
			inf.seek(filePos);
			return(true);
			}
		}
	return(false);
	} catch(IOException e) { return(false); }
}

public FileTOCEntry[] getTOC()
{
try {
	// Returns null instead of a partial array when the TOC cannot be read.
	inf.seek(tocpos);
	int size=inf.readInt();
	FileTOCEntry[] toc=new FileTOCEntry[size];
	for(int i=0; i<size; i++) {
		String form=inf.readUTF();
		short instNo=inf.readShort();
		int filePos=inf.readInt();
		toc[i]=new FileTOCEntry(form, instNo, filePos);
		}
	return(toc);
	} catch(IOException e) { return(null); }
}

private final void writeUnicodeString(String s) throws IOException
{
// Modified UTF-8 with a two-byte length prefix, the same form readUnicodeString reads.
outf.writeUTF(s);
}

// old-style strings are stored XORed with the key
private final String readString() throws IOException
{
// An int length precedes the bytes; each byte is XORed with the key character at i mod keylen, and
// a negative result has 256 added, so -1 becomes char 255.
int len=inf.readInt();
byte[] bytes=new byte[len];
char[] cchars=new char[len];
inf.read(bytes);
for(int i=0; i<len; i++) {
	int char8=bytes[i]^(byte)(key.charAt(i%keylen));
	if(char8<0)
		cchars[i]=(char)(256+char8);
	else
		cchars[i]=(char)char8;
	}
return(new String(cchars));
}

private final String readUnicodeString() throws IOException
{
return(inf.readUTF());
}

private final void initFields()
{
// Sets the header string checked by getHeader, the flag array for the short getValueF overload,
// and the key used by readString.
domHeader="DomKnow_19990114";
trues=new boolean[] {true, true, true, true};
key="unencrypted";
keylen=key.length();
}

public FileBinP()
{
initFields();
// pos and toc start non-null, so any instance can track location before a factory fills the other
// fields.
pos=new FilePath();
toc=new Vector();
}

}
