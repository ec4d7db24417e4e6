/*
 * Wraps one parameter for the domain engine: a Value paired with a Meta that carries its type and
 * node coordinates (tag, root, form, inst, attr, row), a cached kind code, a lock flag and an
 * optional FilePath. The mkBParam factories build instances from Java primitives, strings, encoded
 * text, types or meta info. Most constructors and setIt derive kind through myKind, but the
 * four-argument constructor fixes it at tagMeta. Callers read everything through static getters
 * that take the BParam as argument. strToBin and binToStr convert between path strings and meta
 * info using the shared DomKnow.droot tree.
 */
package se.bralavel.dc.base;

public class BParam
{
    /**
     * Kind codes stored in kind; myKind can return each of them except tagEmpty, which only
     * kindToString names.
     */
    public static final int tagUndefined = 0;
    public static final int tagNothing = 1;
    public static final int tagInt = 2;
    public static final int tagFloat = 3;
    public static final int tagString = 4;
    public static final int tagBool = 5;
    public static final int tagEncoded = 6;
    public static final int tagEmpty = 7;
    public static final int tagMeta = 8;

    Meta meta; // meta info

    Value value;// Actual data

    /**
     * Cached when built; later changes to meta or value do not update it, except through setIt.
     */
    int kind; // Primary kind of BParam

    int locked; // 1 if locked, otherwise 0

    // Optional file path, null when not set
    FilePath path;

    public final void setPath(FilePath p)
    {
        path = p;
    }

    /**
     * Kind is derived last because myKind reads the new meta and value; a null v with a non-null m
     * yields tagMeta.
     */
    public final void setIt(Value v, boolean lock, Meta m)
    {

        meta = m;
        value = v;
        locked = lock ? 1 : 0;
        kind = myKind();

    }

    public static final BParam mkBParam(int v)
    {

        return new BParam(ValueInt.New(v), Type.typeInt);

    }

    public static final BParam mkBParam(double v)
    {

        return new BParam(ValueDouble.New(v), Type.typeDouble);

    }

    public static final BParam mkBParam(boolean v)
    {

        // Booleans are stored as an int value of 1 or 0 under the bool type, so getValueInt reads
        // them back as numbers.
        return new BParam(ValueInt.New((v ? 1 : 0)), Type.typeBool);

    }

    public static final BParam mkBParam(String v)
    {

        return new BParam(ValueString.New(v), Type.typeString);
    }

    // Encoded value: 10 = date, 11 = ssn, 12 = any
    public static final BParam mkBParam(String text, int tag, String tagName)
    {

        // An unknown tag is reported on standard error and falls through to return null, so
        // callers must check the result.
        switch (tag)
        {
        case Type.TypetagDate:
            return new BParam(Type.typeDate.parseValue(text), Type.typeDate);

        case Type.TypetagSsn:
            return new BParam(Type.typeSsn.parseValue(text), Type.typeSsn);

        case Type.TypetagEncoded:
            return new BParam(ValueString.New(text), Type.typeAny);

        default:
            System.err.println("Bad tag in mkBParam (encoded) " + tag + " "
                    + "'" + text + "' " + "'" + tagName + "'");
        }

        return null;

    }

    public static final BParam mkBParam(Type t)
    {

        return new BParam(t);
    }

    public static final BParam mkBParam(Meta m)
    {

        return new BParam(m);

    }

    public static final BParam mkBParam()
    {
        // A nothing value of type any gives kind tagNothing; mkBParamU below gives tagUndefined
        // the same way.
        return new BParam(ValueNothing.valueNothing, Type.typeAny);
    }

    public static final BParam mkBParamU()
    {
        return new BParam(ValueUndefined.valueUndefined, Type.typeAny);
    }

    public static final Meta getMeta(BParam p)
    {
        return p.meta;
    }

    public static final void setLocked(BParam p)
    {
        p.locked = 1;
    }

    public static final int getLocked(BParam p)
    {
        return p.locked;
    }

    public static final Value getValue(BParam p)
    {
        return p.value;

    }

    /**
     * These getters read value, which is null for meta-only and type-only params, so they need a
     * param that holds a value.
     */
    public static final double getValueDouble(BParam p)
    {

        return p.value.getDouble();

    }

    public static final int getValueInt(BParam p)
    {

        return p.value.getInt();

    }

    public static final String getValueString(BParam p)
    {

        return p.value.getString();

    }

    public static final String getValueEncoded(BParam p)
    {

        // Renders the value through its meta type's toString(Value), not through the value itself.
        return p.meta.type.toString(p.value);

    }

    public static final int getTag(BParam p)
    {
        return p.meta.tag;
    }

    public static final int getRoot(BParam p)
    {
        return p.meta.root;
    }

    public static final int getForm(BParam p)
    {
        return p.meta.form;
    }

    public static final int getAttr(BParam p)
    {
        return p.meta.attr;
    }

    public static final int getInst(BParam p)
    {
        return p.meta.inst;
    }

    public static final int getRow(BParam p)
    {
        return p.meta.row;
    }

    public static final int hasFilePath(BParam p)
    {
        // Returns 1 or 0 rather than a boolean; the getFP getters below dereference path directly,
        // so check this first.
        return p.path != null ? 1 : 0;
    }

    public static final int getFPRoot(BParam p)
    {
        return p.path.root;
    }

    public static final String getFPForm(BParam p)
    {
        return p.path.form;
    }

    public static final int getFPPage(BParam p)
    {
        return p.path.page;
    }

    public static final int getFPInst(BParam p)
    {
        return p.path.inst;
    }

    public static final int getFPField(BParam p)
    {
        return p.path.field;
    }

    public static final int getFPRow(BParam p)
    {
        return p.path.row;
    }

    public static final String getFPAttr(BParam p)
    {
        return p.path.attr;
    }

    public static final String getFPgroup(BParam p)
    {
        return p.path.group;
    }

    public static final String getFPendless(BParam p)
    {
        return p.path.endless;
    }

    public static final int getTypeNo(BParam p)
    {
        // Guards both nulls and returns -1, unlike getTypeString, which assumes meta and its type
        // are set.
        if (p.meta != null && p.meta.type != null)
        {
            return p.meta.type.getTypeNo();
        }
        return -1;
    }

    public static final String getTypeString(BParam p)
    {
        return p.meta.type.toString();
    }

    public static final int getKind(BParam p)
    {
        return p.kind;
    }

    // Derives the kind from the value and the type number of the meta info
    private final int myKind()
    {
        // Order matters: a meta-only param has no value to ask, so it is tested first, and
        // undefined and nothing win over the type, so an undefined value under an int type gives
        // tagUndefined, not tagInt.
        if (meta != null && value == null)
            return tagMeta;
        if (value.isUndefined())
            return tagUndefined;
        if (value.isNothing())
            return tagNothing;

        // Example: a value under a type numbered TypetagAmount gives tagInt, while an unlisted
        // number such as TypetagDate falls to tagEncoded.
        if (meta.type != null)
            switch (meta.type.getTypeNo())
            {

            case Type.TypetagInt:
            case Type.TypetagEnclNo:
            case Type.TypetagInstanceNo:
            case Type.TypetagAmount:
                return tagInt;

            case Type.TypetagBool:
                return tagBool;

            case Type.TypetagDouble:
            case Type.TypetagShare:
            case Type.TypetagPercent:
            case Type.TypetagCurrency:
                return tagFloat;

            case Type.TypetagString:
                return tagString;

            default:
            }

        // Reached both for unlisted type numbers and when meta.type is null.
        return tagEncoded;
    }

    public final String kindToString(int kind)
    {

        switch (kind)
        {

        case tagUndefined:
            return "tagUndefined";
        case tagNothing:
            return "tagNothing";
        case tagInt:
            return "tagInt";
        case tagFloat:
            return "tagFloat";
        case tagString:
            return "tagString";
        case tagBool:
            return "tagBool";
        case tagEncoded:
            return "tagEncoded";
        case tagEmpty:
            return "tagEmpty";
        case tagMeta:
            return "tagMeta";

        default:
        }

        return "kind?";
    }

    public final String getNodeInfoAsString()
    {
        return meta.getNodeInfoAsString();
    }

    public final String getTypeAsString()
    {
        // Compares meta.tag against the kind constants; any other tag yields the value's string,
        // or the type's name when there is no value.
        switch (meta.tag)
        {
        case (tagInt):
            return "Integer";
        case (tagFloat):
            return "Float";
        case (tagString):
            return "String";
        case (tagBool):
            return "Bool";
        default:
            return value != null ? value.getString() : meta.type.toString();
        }
    }

    public final String toString()
    {

        // Shape is '(' then the meta text, then ' = ' and the value text when a value exists, then
        // ^Locked or ^NotLocked and ')'; kindToString is used only when meta is null.
        return "(" + (meta != null ? meta.toString() : kindToString(getKind(this)))
                + (value != null ? (" = " + value.toString()) : "")
                + (locked != 0 ? "^Locked" : "^NotLocked") + ")";
    }

    public static final String binToStr(int root, int form, int inst, int attr,
            int row)
    {
        // Builds a temporary Meta only to reuse its getPath formatting.
        return new Meta(root, form, inst, attr, row).getPath();
    }

    // Returns null if not found...
    public static final BParam strToBin(String path)
    {

        if (DomKnow.dbg)
            System.out.print(Dbg.getTimerStr() + "strToBin " + path);

        BParam r = null;

        // Tries the path as a form reference first; only when that fails does it fall back to
        // findPath, which yields a section and an environment.
        Meta m = DomKnow.droot.findForm(path);

        if (m != null)
        {

            // Check that asked inst exist in the asked root ('?' names none)...
            if ((m.inst >= 0) && (m.root >= 0)
                    && ((DomKnow.droot.subNode[m.form] == null) || !((Form) DomKnow.droot.subNode[m.form]).existInstanceNo(new Env(
                            m.root, ((Form) DomKnow.droot.subNode[m.form]),
                            m.inst))))
                r = null;
            else
                r = new BParam(m);
        }

        else
        {

            // findPath here

            SectionEnv se = DomKnow.droot.findPath(path);
            // A null SectionEnv leaves r null, so an unknown path returns null.
            if (se != null)
            {

                r = new BParam(new Meta(se.section, se.env));
            }

        }

        if (DomKnow.dbg)
            System.out.println(Dbg.getTimerStr() + "BParam = "
                    + ((r != null) ? r.toString() : "null"));

        return r;

    }

    /**
     * Replaces any earlier path with a fresh FilePath; meta, value and kind are untouched.
     */
    final public static void setPath(BParam p, int root, String form,
            int inst, int page, String group, String endless, int row,
            int field, String attrName)
    {
        p.path = new FilePath();

        p.path.root = root;
        p.path.form = form;
        p.path.inst = inst;
        p.path.page = page;
        p.path.group = group;
        p.path.endless = endless;
        p.path.row = row;
        p.path.field = field;
        p.path.attr = attrName;
    }

    public FilePath getFilePath()
    {
        return path;
    }

    public BParam(Meta m)
    { // Missing value. tag = META
        meta = m;
        value = null;
        // Value is null here, so myKind returns tagMeta whenever m is non-null.
        kind = myKind();
    }

    public BParam(Value v, Type t)
    {

        meta = new Meta(t);

        value = v;
        kind = myKind();
    }

    public BParam(Value v, boolean lock, Type t)
    {

        meta = new Meta(t);

        value = v;
        // Unlike the two-argument constructor, which leaves locked at its default of 0, this one
        // sets the lock explicitly.
        locked = lock ? 1 : 0;
        kind = myKind();
    }

    public BParam(Meta mt, Type t, Value mv, boolean lock)
    {
        meta = mt;
        // setType is called on the caller's own Meta object, not a copy, so any other holder of
        // that Meta sees the new type.
        meta.setType(t);
        value = mv;
        locked = lock ? 1 : 0;
        // Kind is fixed at tagMeta without calling myKind, even when mv holds a value.
        kind = tagMeta;
    }

    // Just type
    public BParam(Type t)
    {

        meta = new Meta(t);

        value = null;
        // With no value and a fresh non-null meta, myKind returns tagMeta.
        kind = myKind();

    }
}
