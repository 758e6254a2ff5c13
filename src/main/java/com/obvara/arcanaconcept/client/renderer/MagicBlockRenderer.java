/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.obvara.arcanaconcept.client.renderer;

public class MagicBlockRenderer {
}
