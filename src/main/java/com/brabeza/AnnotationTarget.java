/*
 * Lets callers read and replace the annotation of an object without knowing its class.
 */
package com.brabeza;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * Something the user can annotate (an account)
 */
public interface AnnotationTarget
{
    Annotation getAnnotation();

    void setAnnotation(Annotation annotation);
}
