package com.gallalin.overflow.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view of the Input message fields, with name as an enum and id as a string.
 */
public interface InputOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Input)
    MessageOrBuilder {

  /**
   * <code>.Crawlers name = 1;</code>
   */
  int getNameValue();
  /**
   * <code>.Crawlers name = 1;</code>
   */
  Crawlers getName();

  /**
   * <code>string id = 2;</code>
   */
  String getId();
  /**
   * <code>string id = 2;</code>
   */
  ByteString
      getIdBytes();
}
