/*
 * A read-only view of the bool field check, implemented by both the Boolean message and its
 * Builder.
 */
package com.gallalin.overflow.rpc;

import com.google.protobuf.MessageOrBuilder;

public interface BooleanOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Boolean)
    MessageOrBuilder {

  /**
   * <code>bool check = 1;</code>
   */
  boolean getCheck();
}
