package com.gallalin.overflow.rpc;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view of the repeated in field, shared by InputArray and its Builder.
 */
public interface InputArrayOrBuilder extends
    // @@protoc_insertion_point(interface_extends:InputArray)
    MessageOrBuilder {

  /**
   * <code>repeated .Init in = 1;</code>
   */
  java.util.List<Init> 
      getInList();
  /**
   * <code>repeated .Init in = 1;</code>
   */
  Init getIn(int index);
  /**
   * <code>repeated .Init in = 1;</code>
   */
  int getInCount();
  /**
   * <code>repeated .Init in = 1;</code>
   */
  java.util.List<? extends InitOrBuilder> 
      getInOrBuilderList();
  /**
   * <code>repeated .Init in = 1;</code>
   */
  InitOrBuilder getInOrBuilder(
      int index);
}
