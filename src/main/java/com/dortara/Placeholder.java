/*
 * Empty package-private class with no members or behavior.
 */
package com.dortara;

class Placeholder {
}
