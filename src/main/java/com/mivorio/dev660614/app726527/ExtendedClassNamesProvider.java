/*
 * Adds nothing to ClassNamesProvider; implementers supply only getClassNamesArray.
 */
package com.mivorio.dev660614.app726527;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {
}
