package com.belvovio.signature.internal.slides;

/**
     * Chart element that draws the border with the state's flag turned off for the duration.
     */
    class TaskRunner extends ChartElement3 {
        private final ChartContext state;

        TaskRunner(ChartContext state) {
            this.state = state;
        }

        @Override
        public int getPriority() {
            return 20;
        }

        @Override
        protected void draw() {
            // Remember the flag so drawBorder runs with it off and the earlier value is put back
            // afterwards.
            boolean enabled = this.state.isEnabled();
            this.state.setEnabled(false);
            this.state.drawBorder();
            this.state.setEnabled(enabled);
        }
    }
