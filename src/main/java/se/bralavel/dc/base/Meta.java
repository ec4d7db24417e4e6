/*
 * Meta addresses one node of the loaded document as root number, form index, node (attr) number,
 * form instance and endless row, tagged with the node kind, or it carries a Type instead.
 * Coordinates are set either directly or from a Section and its Env, with -1 marking an absent
 * form, instance or row. The text methods look up form names and deeper sections in the static
 * DomKnow.droot.
 */
package se.bralavel.dc.base;

public class Meta
{
    public static final int MetaForm = 0;
    public static final int MetaInstance = 1;
    public static final int MetaPage = 2;
    public static final int MetaGroup = 3;
    public static final int MetaEndless = 4;
    public static final int MetaField = 5;
    public static final int MetaAttribute = 6;
    public static final int MetaNone = 7;
    public static final int MetaType = 8;
    public static final int MetaRoot = 9;
    /**
     * One of the Meta* constants; tagAsString prints any other value as "?".
     */
    public int tag;
    public int root;
    public int form;
    public int attr;
    public int inst;
    public int row;
    public Type type;

    /**
     * After this, toString prints only the type; the coordinates are left unchanged.
     */
    public final void setType(Type t)
    {
        tag = MetaType;
        type = t;
    }

    public final int getForm()
    {
        return form;
    }

    public final int getAttr()
    {
        return attr;
    }

    public final int getRoot()
    {
        return root;
    }

    public final int getInst()
    {
        return inst;
    }

    public final int getRow()
    {
        return row;
    }

    public final String getPath()
    {
        // Node numbers above 1 are resolved through the section tree, giving null if none matches.
        // Otherwise a form address prints as root, form name and instance, dropping negative
        // parts, so root 3, form name Order and instance 2 give "3 Order 2"; with no form only the
        // root is left.
        if (attr>1)
            {
                SectionEnv env = DomKnow.droot.findSection(this);
                return (env!=null ? env.path() : null);
            }
        else if (form>=0)
            return ((root>=0 ? Integer.toString(root)+' ' : "")+
                    DomKnow.droot.subNodeName[form]+
                    (inst>=0 ? " "+Integer.toString(inst) : ""));
        else
            return (root>=0 ? Integer.toString(root) : "");
    }

    public final String getNodeInfoAsString()
    {
        // A form of -1 means a root-level address whatever the tag; tags with no case below are
        // described by their matching section.
        if (form==-1)
            return "Root "+Integer.toString(root);
        else
            {
                switch (tag)
                    {
                    case MetaForm:
                        {
                            return "Form "+DomKnow.droot.subNodeName[form];
                        }
                    case MetaInstance:
                        return "Instance "+Integer.toString(inst);
                    case MetaType:
                        return "Type "+type.toString();
                    case MetaRoot:
                        return "Root "+Integer.toString(root);
                    default:
                        {
                            SectionEnv env = DomKnow.droot.findSection(this);
                            return env.section.nodeInfo();
                        }
                    }
            }
    }

    public final String tagAsString()
    {
        switch (tag)
            {
            case MetaForm:
                return "Form";
            case MetaInstance:
                return "Instance";
            case MetaPage:
                return "Page";
            case MetaGroup:
                return "Group";
            case MetaEndless:
                return "Endless";
            case MetaField:
                return "Field";
            case MetaAttribute:
                return "Attribute";
            case MetaNone:
                return "None";
            case MetaType:
                return "Type";
            case MetaRoot:
                return "Root";
            default:
                return "?";
            }
    }

    public final String toString()
    {
        // If building the path throws, for example for a form index outside subNodeName, the raw
        // coordinates are printed instead: tag MetaField, root 1, form 2, inst -1, attr 5, row -1
        // gives "(Field: [1].2.[].5.[])".
        if (type!=null)
            return type.toString();
        else
            {
                try
                    {
                        return getPath();
                    }
                catch (Throwable e)
                    {
                        return
                            "("+tagAsString()+
                            ": ["+(root >=0 ? Integer.toString(root ) : "")+"]."+
                            Integer.toString(form)+".["+
                            (inst >=0 ? Integer.toString(inst ) : "")+"]."+
                            Integer.toString(attr)+".["+
                            (row  >=0 ? Integer.toString(row  ) : "")+"])";
                    }
            }
    }

    public Meta(int root, int form, int attr, int inst, int row, int tag)
    {
        this.root = root;
        this.form = form;
        this.attr = attr;
        this.inst = inst;
        this.row = row;
        this.type = null;
        this.tag = tag;
    }

    // For MetaNone
    public Meta(int root, int form, int attr, int inst, int row)
    {
        this.root = root;
        this.form = form;
        this.attr = attr;
        this.inst = inst;
        this.row = row;
        this.type = null;
        this.tag = MetaNone;
    }

    public Meta(int tag, Section sub, Env env)
    {
        // Root, instance and row come from the environment and the node number from the section;
        // form is -1 for a section outside any form.
        root = env.getRootNo();
        if (sub.formRoot!=null)
            form = sub.formRoot.formIndex;
        else
            form=-1;
        attr = sub.getNodeNo();
        inst = env.getFormInstanceNo();
        row = env.getEndlessRowNo();
        this.tag = tag;
    }

    // The tag is taken from the section itself
    public Meta(Section sub, Env env)
    {
        root = env.getRootNo();
        if (sub.formRoot!=null)
            form = sub.formRoot.formIndex;
        else
            form=-1;
        attr = sub.getNodeNo();
        inst = env.getFormInstanceNo();
        row = env.getEndlessRowNo();
        // Each section kind supplies its own tag, for example Page gives MetaPage.
        tag = sub.getMetaType();
    }


    //Detta är meta data för ett typ av attributet!
    public Meta(Type type)
    {
        // Only tag and type are set, so the coordinates stay at Java's default 0, not -1.
        this.tag = MetaType;
        this.type = type;
    }
}
