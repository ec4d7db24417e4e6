/*
 * Builds the Summary form's small node tree: header attributes, page sid1 and field F1, whose
 * value sums Demo's F3 value across instances. The cross-form reference is by form index and node
 * number (form 0, node 18). DemoForm points back at this F1 as node 14, so the numbering of both
 * forms has to stay in step.
 */
package se.bralavel.dc.example;

import se.bralavel.dc.base.Attr;
import se.bralavel.dc.base.AttrRef;
import se.bralavel.dc.base.AttrRefWithIndex;
import se.bralavel.dc.base.ExprSum;
import se.bralavel.dc.base.Field;
import se.bralavel.dc.base.Form;
import se.bralavel.dc.base.Page;
import se.bralavel.dc.base.Section;
import se.bralavel.dc.base.Type;
import se.bralavel.dc.base.ValueInt;
import se.bralavel.dc.base.ValueNothing;
import se.bralavel.dc.base.VariableAttr;

/** Form Summary, one instance: F1 = the sum of F3 over every Demo instance of the same root. */
public class SummaryForm extends Form {

    public SummaryForm() {
        super(null, null, new String[] { "Summary" }, 1);
        // Sized one past the highest node number used here, 14.
        node = new Section[15];
        attr = new Attr[15];
        node[1] = this;
        initHeaderAttr();
        // Sets maxInstances to 1, so this form allows at most one instance.
        maxInstances.setExpr(ValueInt.New(1));
        __FormDep = new Attr(this, this, "__FormDep", 6, Type.typeInt);
        __FormDep.setExpr(ValueNothing.valueNothing);
        __FormDepNotUnusedConstants = new Attr(this, this, "__FormDepNotUnusedConstants", 7, Type.typeInt);
        __FormDepNotUnusedConstants.setExpr(ValueNothing.valueNothing);
        _RootNo = new Attr(this, this, "_RootNo", 8, Type.typeInt);
        _RootNo.setExpr(ValueNothing.valueNothing);
        _MultNo = new Attr(this, this, "_MultNo", 9, Type.typeInt);
        _MultNo.setExpr(ValueNothing.valueNothing);
        _Enclosure = new Attr(this, this, "_Enclosure", 10, Type.typeInt);
        _Enclosure.setExpr(ValueNothing.valueNothing);
        _ChildList = new Attr(this, this, "_ChildList", 11, Type.typeInt);
        _ChildList.setExpr(ValueNothing.valueNothing);

        Page sid1 = new Page(this, this, new String[] { "sid1" }, 12) {};
        Field f1 = new Field(this, sid1, new String[] { "F1" }, 13) {};
        // Node 14 is the number DemoForm gives as F3's observer, so changing it means changing
        // that reference too.
        Attr f1v = new Attr(this, f1, "value", 14, Type.typeInt);
        // Demo F3 (form 0, node 18) of every instance in the same root
        f1v.setExpr(new ExprSum(new VariableAttr(new AttrRefWithIndex(0, 18, AttrRef.ssAll))));

        // F1 is the only computed attribute, so both dependency attributes list just F1.
        __FormDep.setObserver(f1v);
        __FormDepNotUnusedConstants.setObserver(f1v);

        subNode = new Section[] { requires, excludes, minInstances, maxInstances, __FormDep,
                                  __FormDepNotUnusedConstants, _RootNo, _MultNo, _Enclosure, _ChildList, sid1 };
        sid1.subNode = new Section[] { f1 };
        f1.subNode = new Section[] { f1v };
    }
}
