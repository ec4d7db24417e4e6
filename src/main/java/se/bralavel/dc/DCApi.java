package se.bralavel.dc;

import se.bralavel.dc.base.BArg;
import se.bralavel.dc.base.BParam;
import se.bralavel.dc.base.DomKnow;
import se.bralavel.dc.base.Env;
import se.bralavel.dc.base.ValueNothing;

/**
 * Stand-in for the Java client that hosts the runtime (a host program that is
 * not part of this project). When DomKnow.callbackToJeep is set, the runtime
 * hands its callbacks here: each is printed, a conversion request is accepted
 * and any other callback gets the runtime's standalone default answer.
 */
public class DCApi {
    public static BArg callback(BArg bArg) {
        System.out.println("DCApi: " + bArg);
        switch (bArg.command) {
        case BArg.CmDCBCreateForm:
        case BArg.CmDCBSetData:
        case BArg.CmNfBDoConvert:
            return bArg;
        default:
            return new BArg(BArg.CmNfBExtFunc, DomKnow.droot, new Env(),
                            new BParam(ValueNothing.valueNothing, null));
        }
    }
}
