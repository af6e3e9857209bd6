/*
 * Abstract base with no members of its own; its public constructor takes a marker argument and
 * only delegates to the private no-argument one.
 */
package app.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.coroutines2.B0_2;
import app.coroutines2.P_2;

public abstract  class AbstractExceptionHandlerElement extends B0_2 implements P_2 {
    public AbstractExceptionHandlerElement(DefaultConstructorMarker constructorMarker) {
        this();
    }

    private AbstractExceptionHandlerElement() {
    }
}
